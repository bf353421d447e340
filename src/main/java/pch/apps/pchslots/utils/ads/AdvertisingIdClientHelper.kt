/*
 * Wraps the blocking Play services lookup of the advertising id, logging any failure and returning
 * an empty string in its place.
 */
package pch.apps.pchslots.utils.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import timber.log.Timber

/**
 * Reads the device's advertising id (Google Play services) for the ad and analytics partners.
 */
class AdvertisingIdClientHelper(private val context: Context) {

    /** The device's advertising id, or "" where Play services gives none. Not on the main thread. */
    fun getAdvertisingId(): String = try {
        // getAdvertisingIdInfo throws when called on the main thread, and the catch below turns
        // that into an empty result.
        AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
    } catch (e: Exception) {
        Timber.w(e, "No advertising id from Play services")
        ""
    }
}
