package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixSeltaNexViewController
import com.draratix.android.sdk.analytics.AdClosedAction

/**
 * Coroutine wrapper that calls e(true) on the web-traffic controller and reports an UNKNOWN close action.
 */
class SeltaNexFinishCoroutine(private val controller: DraraTixSeltaNexViewController) {

    /**
     * Call e(true) on the controller, then close with an unknown action.
     */
    suspend fun finish() {
        // e(true) runs before the close is reported, so the controller has already been changed
        // when a(UNKNOWN) runs.
        controller.e(true)
        controller.a(AdClosedAction.UNKNOWN)
    }
}
