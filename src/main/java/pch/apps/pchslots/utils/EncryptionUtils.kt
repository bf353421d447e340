/*
 * Offers string-to-string helpers: a lower-case hex SHA-256 digest, and Blowfish encryption and
 * decryption keyed by the UTF-8 bytes of the caller's key string. Ciphertext travels as
 * single-line Base64. decryptSSO is decryption with the fixed SSO_KEY.
 */
package pch.apps.pchslots.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes (SHA-256, hex) and the Blowfish encryption ("TwoFish" in the stored credentials) of the
 * user's email and GMT. Encrypted values travel as Base64 text.
 */
object EncryptionUtils {

    private const val BLOWFISH = "Blowfish/ECB/PKCS5Padding"
    private const val SSO_KEY = "ENCRYPTION_KEY_PLACEHOLDER"

    /** Lower-case hex SHA-256 of the UTF-8 text, e.g. the emh of an email. */
    @JvmStatic
    fun encodeToSHA256(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun encodeForeverBlowFishKey(value: String, key: String): String {
        val cipher = blowfish(Cipher.ENCRYPT_MODE, key)
        // NO_WRAP keeps the Base64 on one line, and decryption decodes with the same flag so the
        // two round-trip.
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decryptForeverBlowFishKey(value: String, key: String): String {
        val cipher = blowfish(Cipher.DECRYPT_MODE, key)
        // Input that is not Base64, or that does not decrypt to valid padding, makes this throw
        // instead of returning text.
        return String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /** The SSO token of an attribution link: "em=..&emh=..&gmt=.." encrypted with the app key. */
    @JvmStatic
    fun decryptSSO(value: String): String = decryptForeverBlowFishKey(value, SSO_KEY)

    /**
     * Builds a new Cipher on every call, so no cipher state is shared between calls.
     */
    private fun blowfish(mode: Int, key: String): Cipher =
        Cipher.getInstance(BLOWFISH).apply { init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "Blowfish")) }
}
