/*
 * Connects a JavaScript presentation engine to Android activities in both directions. The page
 * calls the @JavascriptInterface methods, and each one launches a coroutine in this controller's
 * scope. Most of them look up a placement through the delegator to notify its listener, or build a
 * module, store it in ActiveSessionHolder and start an activity. The overridden callbacks go the
 * other way and evaluate calls on the global HYPRPresentationController object, which
 * ControllerInitScript must have created in the engine first. showOffer creates a new broadcast
 * channel for each offer, and the trampoline callbacks push events into it for the viewer module's
 * subscription.
 */
package app.presentation

import app.ad.info.Offer
import app.ad.info.RequiredInfo
import app.ad.info.UiComponents
import app.ad.info.ViewingConfig
import app.ad.presentation.ApplicationModule
import app.ad.presentation.CoreWebController
import app.ad.presentation.DraraTixController
import app.ad.presentation.JsEngine
import app.cache.media.ClientErrorType
import app.cache.media.Result2
import app.parameters.DeviceParameterCollector
import app.placement.js.PlacementEntry
import app.powersave.PowerSaveModeListener
import app.ad.viewcontroller.ActiveSessionHolder
import ad.tracking.TrampolineEvent
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.core.DraraTixErrors
import com.draratix.android.sdk.placement.RewardedPlacementListener
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.utils.Logger
import app.tracking.AdTrackingController
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

/**
 * The presentation controller
 *
 */
@SuppressLint("AddJavascriptInterface")
class PresentationController(
    val appModule: ApplicationModule,
    val userId: String,
    val clientErrorController: ClientErrorControllerIf,
    val context: Context,
    val jsEngine: JsEngine,
    val presentationDelegator: PresentationDelegator,
    val platformData: DeviceParameterCollector,
    powerSaveModeListener: PowerSaveModeListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : PresentationCallbacks, ActivityResultListener, CoroutineScope {

    /**
     * The added CoroutineName labels every coroutine launched here; because coroutineContext
     * delegates to this scope, the bare launch calls run in the injected scope and are cancelled
     * along with it.
     */
    private val scope = scope + CoroutineName("DefaultPresentationController")
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * The cast means this controller only works with CoreWebController; any other JsEngine throws
     * ClassCastException at construction. The name given here is the global the page calls into.
     */
    init {
        (jsEngine as CoreWebController).addInterface(this, "HYPRPresentationListener")
    }

    /**
     * Each showOffer call replaces this value, and it stays null until an offer first parses;
     * trampoline callbacks that arrive before that are dropped by their safe calls.
     */
    var offerChannel: BroadcastChannel<TrampolineEvent>? = null

    /**
     * Clears all three session module slots before telling the page; the boolean is written into
     * the script as a literal, so dismissAd(false) evaluates adDismissed(false).
     */
    override fun dismissAd(dismissed: Boolean) {
        ActiveSessionHolder.offerViewerModule = null
        ActiveSessionHolder.requiredInfoModule = null
        ActiveSessionHolder.noOffersModule = null

        launch { jsEngine.evaluate("HYPRPresentationController.adDismissed($dismissed);") }
    }

    /**
     * requiredInfoParams is spliced into the script unquoted, so it must already be a valid
     * JavaScript expression such as a JSON object literal.
     */
    override fun completeRequiredInfo(requiredInfoParams: String) {
        launch {
            jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCompletedWithParams($requiredInfoParams);")
        }
    }

    /**
     * When the page cancels the ad, the listener gets onAdClosed with false and the session
     * modules are cleared; unlike dismissAd, nothing is sent back to the page.
     */
    @JavascriptInterface
    fun adCanceled(placementName: String) {
        launch {
            // Both casts throw if the delegator is not a DraraTixController or the lookup does not
            // return a PlacementEntry; the exception surfaces inside the launched coroutine.
            val placement = (presentationDelegator as DraraTixController).getPlacement(placementName) as PlacementEntry
            placement.listener?.onAdClosed(placement, false)
            ActiveSessionHolder.offerViewerModule = null
            ActiveSessionHolder.requiredInfoModule = null
            ActiveSessionHolder.noOffersModule = null
        }
    }

    /**
     * The listener is told before the client error is reported, so if a lookup cast throws,
     * neither the listener call nor the report happens; the report carries the same text that was
     * logged.
     */
    @JavascriptInterface
    fun adDisplayError(placementName: String, errorMsg: String) {
        launch {
            val errorString = "adDisplayError with error: $errorMsg"
            DraraTixLog.d(errorString)

            val placement = (presentationDelegator as DraraTixController).getPlacement(placementName) as PlacementEntry
            placement.listener?.onAdDisplayError(placement, DraraTixErrors.DISPLAY_ERROR)
            clientErrorController.sendClientError(ClientErrorType.HYPRErrorAdDisplay, errorString, 2)
        }
    }

    /**
     * When an ad completes, the listener gets onAdClosed with true; the session module slots are
     * left as they are.
     */
    @JavascriptInterface
    fun adFinished(placementName: String) {
        launch {
            val placement = (presentationDelegator as DraraTixController).getPlacement(placementName) as PlacementEntry
            placement.listener?.onAdClosed(placement, true)
        }
    }

    /**
     * @param rewardText the text representation of the reward
     * @param rewardQuantity the quantity of the reward
     * @param placementName the name of the placement
     */
    @JavascriptInterface
    fun adRewarded(placementName: String, rewardText: String, rewardQuantity: String) {
        // rewardQuantity arrives as text, and toInt throws for values such as "1.5" or "", which
        // ends the coroutine before the listener hears anything. Only listeners that implement
        // RewardedPlacementListener receive the reward, and others are skipped.
        launch {
            val placement = (presentationDelegator as DraraTixController).getPlacement(placementName) as PlacementEntry
            val listener = placement.listener
            if (listener is RewardedPlacementListener) {
                listener.onAdRewarded(placement, rewardText, rewardQuantity.toInt())
            }
        }
    }

    @JavascriptInterface
    fun adStarted(placementName: String) {
        launch {
            val placement = (presentationDelegator as DraraTixController).getPlacement(placementName) as PlacementEntry
            placement.listener?.onAdStarted(placement)
        }
    }

    /**
     * Cancel required information
     */
    override fun cancelRequiredInfo() {
        // Also called by showRequiredInfo when the required-information payload fails to parse, so
        // the page learns that nothing was shown.
        launch { jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCancelled();") }
    }

    /**
     *  Function for user action when ad is rewarded
     */
    override fun notifyAdRewarded() {
        launch { jsEngine.evaluate("HYPRPresentationController.adRewarded();") }
    }

    @JavascriptInterface
    fun onTrampolineError(error: String) {
        // The error reaches the viewer module through the subscription that showOffer opened on
        // the current channel.
        launch { offerChannel?.send(TrampolineEvent.ErrorState(error)) } // Check for null since there are multiple return paths from showOffer
    }

    @JavascriptInterface
    fun onTrampolineReceived(
        trampoline: String,
        completionUrl: String,
        sdkConfig: String,
        impressions: String
    ) {
        // ViewingConfig.parse runs inside the coroutine, so if parsing throws, the coroutine ends
        // and nothing is sent to the channel.
        launch {
            offerChannel?.send(
                TrampolineEvent.ReadyState(
                    ViewingConfig.parse(trampoline),
                    completionUrl,
                    sdkConfig,
                    impressions
                )
            ) // Check for null since there are multiple return paths from showOffer
        }
    }

    @JavascriptInterface
    fun showMraidOffer(
        adJSONString: String,
        uiComponentsString: String,
        placementName: String,
        startTime: Long,
        params: String
    ) {
        // This is the only entry point that forwards a placement name; it is passed by name so
        // that omCustomData keeps its null default.
        launch { showOffer(adJSONString, startTime, params, placementName = placementName) }
    }

    /**
     * Called from the javascript engine when there
     * is no ad for the given user.
     *
     * @param uiComponentsString the ui components used to create the view
     */
    @JavascriptInterface
    fun showNoAd(uiComponentsString: String) {
        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
        // non-Activity context. The module is stored in ActiveSessionHolder before the activity is
        // launched, so it is already in place when the activity starts.
        launch {
            val intent = Intent(context, DraraTixNoOffersActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val noOffersModule =
                appModule.createNoOffersModule(this@PresentationController, UiComponents.parse(uiComponentsString))
            ActiveSessionHolder.noOffersModule = noOffersModule

            startActivityLogged(context, intent)
        }
    }

    /**
     * Called from the javascript engine when there
     * is required information to show.
     */
    @JavascriptInterface
    fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String) {
        launch {
            val intent = Intent(context, DraraTixRequiredInformationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // On success, the parsed value and the parsed UI components go into a new
            // required-info module that is stored before the activity starts. On failure, the
            // message is logged and cancelRequiredInfo reports the cancellation to the page
            // instead of showing anything.
            when (val requiredInfoResult = RequiredInfo.parser(requiredInfoString)) {
                is Result2.Success -> {
                    val loader = appModule.getImageCache()
                    val requiredInfoModule =
                        appModule.createRequiredInfoModule(
                            this@PresentationController,
                            loader,
                            platformData,
                            appModule.getPreloadedVast(),
                            UiComponents.parse(uiComponentsString),
                            requiredInfoResult.value
                        )
                    ActiveSessionHolder.requiredInfoModule = requiredInfoModule

                    startActivityLogged(context, intent)
                }
                is Result2.Failure -> {
                    DraraTixLog.e("Cancelling ad because Required Information is Invalid. ${requiredInfoResult.message}")
                    cancelRequiredInfo()
                }
            }
        }
    }

    @JavascriptInterface
    fun showVastOffer(
        adJSONString: String,
        startTime: Long,
        params: String,
        omCustomData: String
    ) {
        // The VAST path is the only one that passes omCustomData through to the viewer module.
        launch { showOffer(adJSONString, startTime, params, omCustomData) }
    }

    @JavascriptInterface
    fun showWebOffer(
        adJSONString: String,
        uiComponentsString: String,
        startTime: Long,
        params: String
    ) {
        // Like the next entry point, this forwards only the JSON, start time and params, so
        // omCustomData and placementName stay null.
        launch { showOffer(adJSONString, startTime, params) }
    }

    @JavascriptInterface
    fun showSeltanexOffer(
        adJSONString: String,
        uiComponentsString: String,
        startTime: Long,
        params: String
    ) {
        launch { showOffer(adJSONString, startTime, params) }
    }

    /**
     * Runs inside the caller's coroutine because it is not a suspend function. Offer.parseOffer
     * receives true and the error controller along with the JSON, and its Result2 chooses the
     * branch: on success a viewer activity is started, and on failure dismissAd(false) clears the
     * session slots and tells the page.
     */
    private fun showOffer(
        adJSONString: String,
        startTime: Long,
        params: String,
        omCustomData: String? = null,
        placementName: String? = null
    ) {
        val offerParserResult = Offer.parseOffer(
            adJSONString,
            true,
            clientErrorController
        )
        when (offerParserResult) {
            is Result2.Success -> {
                val intent = Intent(context, DraraTixOfferViewerActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                // A BroadcastChannel delivers only to subscriptions that are open at the moment of
                // sending. Opening the subscription here, before the activity starts, means
                // trampoline events sent right afterward are buffered for the viewer instead of
                // lost.
                val ch = BroadcastChannel<TrampolineEvent>(Channel.BUFFERED).also { offerChannel = it }
                val viewerModule = appModule.createOfferViewerModule(
                    appModule,
                    offerParserResult.value,
                    this,
                    omCustomData,
                    startTime,
                    params,
                    ch.openSubscription(),
                    AdTrackingController(jsEngine, appModule.userId, userId, offerParserResult.value.type),
                    placementName
                )

                ActiveSessionHolder.offerViewerModule = viewerModule
                startActivityLogged(context, intent)
            }
            is Result2.Failure -> dismissAd(false)
        }
    }
}

// Logs the call, then starts the activity if an intent is given
private fun startActivityLogged(context: Context, intent: Intent?) {
    // The log line is written before the null check, so it appears even when no intent is given
    // and nothing is started.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    if (intent == null) {
        return
    }
    context.startActivity(intent)
}
