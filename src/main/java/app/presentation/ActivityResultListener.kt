/*
 * Callbacks for how an ad screen ends: dismissal, required info completed or cancelled, and
 * reward.
 */
package app.presentation

/**
 * Hears how the SDK's screens end.
 */
interface ActivityResultListener {
    fun dismissAd(dismissed: Boolean)
    fun completeRequiredInfo(requiredInfoParams: String)
    fun cancelRequiredInfo()
    fun notifyAdRewarded()
}
