/*
 * Validation error read by Gson: a code and two optional status strings under their own keys.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

data class ValidationError(
    @SerializedName("PSTSUP")
    val verifyEmailPSTSUP: String?,
    @SerializedName("PSTIP")
    val ipBlockPSTIP: String?,
    @SerializedName("code")
    val code: String?
)
