/*
 * Fetches the device advertising ID through Google Play Services and wraps it in an
 * AdvertisingIdResult. Every failure is logged at debug level and becomes GaidFailure rather than
 * an exception.
 */
package app.cache.media

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.sdk.utility.DraraTixLog

class GaidController {
    suspend fun fetchGaid(context: Context): AdvertisingIdResult = AdvertisingIdTask(context).run()

    private class AdvertisingIdTask(val context: Context) {
        suspend fun run(): AdvertisingIdResult {
            val info: AdvertisingIdClient.Info? = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: GooglePlayServicesNotAvailableException) {
                DraraTixLog.d("Google Play Services not available on device.")
                null
            } catch (e: NoClassDefFoundError) {
                DraraTixLog.d("Google Play Services not linked.")
                null
            } catch (e: Throwable) {
                DraraTixLog.d("There was a problem retrieving GAID: $e ")
                null
            }

            return if (info != null) {
                AdvertisingIdResult.AdvertisingIdInfo(info.id, info.isLimitAdTrackingEnabled)
            } else {
                AdvertisingIdResult.GaidFailure
            }
        }
    }
}
