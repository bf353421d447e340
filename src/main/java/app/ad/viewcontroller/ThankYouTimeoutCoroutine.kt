/*
 * Waits eight seconds, then reports a client error and signals the controller if the VAST
 * thank-you web view has not finished loading.
 */
package app.ad.viewcontroller

import app.cache.media.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.thankYouTimeoutCoroutine(controller: DraraTixVastViewController) {
    // If the scope is cancelled during the delay, delay throws, so nothing is reported.
    delay(8000L)
    if (this.isActive) {
        // Check if the thank you page is still not loaded.
        if (controller.getThankYouWebView().progress != 100) {
            controller.clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorExitingAd,
                "Error loading the thank you page for vast.",
                2
            )
            controller.onThankYouPageError()
        }
    }
}
