/*
 * Forwards an ad viewing's lifecycle to a JavaScript presentation controller by evaluating call
 * strings on the JsEngine. startAdProgressTracking must run first, because it stores the viewing
 * id that later progress updates need. Until then, progress updates are only logged and dropped.
 * updateAdClosedAction acts once: it sets adClosedSent, after which progress updates are ignored
 * and repeated close actions are logged as errors.
 */
package app.tracking

import app.ad.presentation.JsEngine
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import util.text.builders.MessageBuilders

class AdTrackingController(
    private val jsEngine: JsEngine,
    private val distributorID: String,
    private val userID: String,
    private val offerType: String,
    private val JS_NAME: String = "HYPRPresentationController"
) : AdProgressTracking {
    /**
     * Null until startAdProgressTracking runs. Progress updates check it, and a closed action is
     * forwarded only when it is set.
     */
    private var viewingId: String? = null
    /**
     * Set on the first closed action even when no viewing id exists, so a close that arrives
     * before tracking starts is never forwarded later.
     */
    private var adClosedSent: Boolean = false

    /**
     * Starts progress tracking in JS for the given viewing id.
     *
     * @param viewingId the ad viewingId
     */
    suspend fun startAdProgressTracking(viewingId: String) {
        DraraTixLog.d("startAdProgressTracking - $offerType - $viewingId")
        this.viewingId = viewingId

        // The fragments are appended in order around the ids and the offer type to spell out a
        // single-quoted JS object literal with keys viewingID, distributorID, userID and
        // offerType. trimIndent then strips the common leading whitespace.
        val contextJson = MessageBuilders.newBuilderThree(
            """
      { 'viewingID': '""",
            viewingId,
            """',
        'distributorID': '""",
        ).append(distributorID).append(
            """',
        'userID': '""",
        ).append(userID).append(
            """', 
        'offerType':'""",
        ).append(offerType).append(
            """' } 
      """,
        ).toString().trimIndent()

        jsEngine.evaluate("$JS_NAME.startAdProgressTracking($contextJson)")
    }

    /**
     * Sends the progress state of the ad to JS.
     *
     * @param state AdProgressState progress state of the ad to be tracked
     */
    suspend fun updateAdProgressState(state: AdProgressState) {
        // Checked before the viewing id, so a state that arrives after a close is dropped even
        // when tracking has started.
        if (adClosedSent) {
            DraraTixLog.d("Ad progress state change ($state) received after ad finished. Ignoring.")
            return
        }

        if (viewingId == null) {
            DraraTixLog.d("Ignore updateAdProgressState - " + state.getValue())
            return
        }
        DraraTixLog.d("updateAdProgressState - " + state.getValue())
        // With the default JS_NAME, a state value s and viewing id v1 give the call
        // HYPRPresentationController.updateAdProgressState('s', 'v1').
        val progressTrackingUrl = MessageBuilders.appendTwoStrings(
            StringBuilder().append(JS_NAME).append(".updateAdProgressState('").append(state.getValue()).append("', ").append('\''),
            viewingId,
            "')"
        )

        jsEngine.evaluate(progressTrackingUrl)
    }

    /**
     * Communicate ad closed action with JS
     *
     * @param adClosedAction AdClosedAction the action that caused the ad to close
     */
    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        DraraTixLog.d("updateAdClosedAction - " + adClosedAction.getValue())
        if (!adClosedSent) {
            adClosedSent = true
            viewingId?.let {
                val adClosedActionUrl = MessageBuilders.appendTwoStrings(
                    StringBuilder().append(JS_NAME).append(".updateAdClosedAction('").append(adClosedAction.getValue()).append("', ").append('\''),
                    it,
                    "')"
                )
                jsEngine.evaluate(adClosedActionUrl)
            }
        } else {
            DraraTixLog.e("Ad closed tracking already sent for viewing id: $viewingId")
        }
    }
}
