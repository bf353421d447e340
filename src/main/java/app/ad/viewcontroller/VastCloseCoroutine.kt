package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction

/**
 * Coroutine wrapper that calls f(true) on the VAST controller and closes it with an UNKNOWN action.
 */
class VastCloseCoroutine(private val controller: DraraTixVastViewController) {

    /**
     * Call f(true) on the VAST controller, then close with an unknown action.
     */
    suspend fun close() {
        // f(true) runs before the close is reported, so the controller has already been switched
        // by it when a(UNKNOWN) sees it.
        controller.f(true)
        // The close is always reported as UNKNOWN here, whatever caused it.
        controller.a(AdClosedAction.UNKNOWN)
    }
}
