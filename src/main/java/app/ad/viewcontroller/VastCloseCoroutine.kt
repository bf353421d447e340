package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction

/**
 * Coroutine wrapper that marks the VAST controller closing and closes it with an UNKNOWN action.
 */
class VastCloseCoroutine(private val controller: DraraTixVastViewController) {

    /**
     * Mark the VAST controller closing, then close with an unknown action.
     */
    suspend fun close() {
        // setClosing(true) runs before the close is reported, so the video is already stopped when
        // closeAd(UNKNOWN) runs.
        controller.setClosing(true)
        // The close is always reported as UNKNOWN here, whatever caused it.
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
