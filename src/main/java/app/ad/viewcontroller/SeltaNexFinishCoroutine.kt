package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixSeltaNexViewController
import com.draratix.android.sdk.analytics.AdClosedAction

/**
 * Coroutine wrapper that rewards the web-traffic offer and reports an UNKNOWN close action.
 */
class SeltaNexFinishCoroutine(private val controller: DraraTixSeltaNexViewController) {

    /**
     * Pay the reward, then close with an unknown action.
     */
    suspend fun finish() {
        // setRewarded(true) runs before the close is reported, so the reward is paid when
        // closeAd(UNKNOWN) runs.
        controller.setRewarded(true)
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
