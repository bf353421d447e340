package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixSeltaNexViewController
import com.draratix.android.sdk.analytics.AdClosedAction

/**
 * Coroutine wrapper that closes the web-traffic view with an UNKNOWN action.
 */
class SeltaNexDismissCoroutine(private val controller: DraraTixSeltaNexViewController) {

    /**
     * Close the web controller with an unknown action.
     */
    suspend fun dismiss() {
        // The dismiss is always reported as UNKNOWN, whatever caused it.
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
