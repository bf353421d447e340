/*
 * Holds either an id, possibly null, with its tracking-limit flag, or a failure.
 */
package app.cache.media

sealed class AdvertisingIdResult {
    class AdvertisingIdInfo(val id: String?, val isLimitAdTrackingEnabled: Boolean) : AdvertisingIdResult()
    object GaidFailure : AdvertisingIdResult()
}
