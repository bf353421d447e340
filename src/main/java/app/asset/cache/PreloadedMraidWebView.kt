/*
 * Wraps a WebView that loads an MRAID ad before display and relays each JavaScript bridge call to
 * whatever AppJsInterface is stored in appJSInterface, dropping the call while that field is null.
 * Until an interface is attached, pageReady and abort are handled here by posting onto
 * mraidPreloadHandler: pageReady sets pageReadyCalled, and abort removes the view from the
 * registry and destroys it. The handler calls back onHoldTimeout and onPageReadyTimeout, which
 * clear the view through failAndClear unless displayed is already true.
 */
package app.asset.cache

import android.content.Context
import android.webkit.JavascriptInterface
import app.ad.viewcontroller.SafeWebView
import app.cache.media.ClientErrorType
import app.cache.media.JsBridge
import app.jsinterface.AppJsInterface
import app.powersave.PowerSaveModeListener
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import java.lang.ref.WeakReference

internal class PreloadedMraidWebView(
    applicationContext: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: PreloadListener,
    val mraidJSInterface: JsBridge = JsBridge(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener,
) : SafeWebView(applicationContext, null), AppJsInterface, MraidPreloadHandler.MraidHandlerListener {

    /**
     * Both timeout callbacks read this flag and leave the view in place once it is true.
     */
    internal var displayed = false
    var pageReadyCalled = false
    internal var adId: String? = null
    internal var rewardToken: String? = null

    init {
        // The handler keeps this view only through a weak reference, so the handler alone does not
        // keep a discarded view from being collected.
        mraidPreloadHandler.mraidHandlerListener = WeakReference(this)
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    internal var preloadMraidCalled = 0

    var appJSInterface: AppJsInterface? = null

    @JavascriptInterface
    override fun pageReady() {
        appJSInterface?.pageReady()
        // Not attached to an ad yet, so the preload handles the event itself
        if (appJSInterface == null) {
            // Bridge methods are called on a background thread, so posting moves the flag write
            // onto the handler's thread instead of writing it from the bridge thread.
            mraidPreloadHandler.post {
                pageReadyCalled = true
            }
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        // Not attached to an ad yet, so the preload handles the event itself
        if (appJSInterface == null) {
            mraidPreloadHandler.post {
                // Every pending callback and message on mraidPreloadHandler is dropped before
                // removal and destroy, so nothing already queued there runs against the destroyed
                // view.
                mraidPreloadHandler.removeCallbacksAndMessages(null)
                (mraidPreloadedWebViewListener as MraidPreloadRegistry).removeWebView(this)
                destroy()
            }
        }
    }

    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    override fun startSeltanex(seltaNexJsonString: String) {
        // no-op for preloaded ad
    }

    internal var blankPage = true

    /**
     * Called when the hold timer of the preloaded ad runs out.
     */
    override fun onHoldTimeout() {
        if (!displayed) {
            failAndClear("Preloaded MRAID ad hold timer timed out for $placementName. Clearing from MRAID cache.")
        }
    }

    /**
     * Called when pageReady was not received before the page ready timer ran out.
     */
    override fun onPageReadyTimeout() {
        // Unlike the hold timeout, this path also reports a client error through the registry's
        // clientErrorController before clearing, passing the trailing 3 as given.
        if (!displayed) {
            (mraidPreloadedWebViewListener as MraidPreloadRegistry).clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorTypeUnspecified,
                "Page load timeout. pageReady was not called for placement name - $placementName.",
                3,
            )
            failAndClear("Page ready timer timed out during preload for $placementName. Clearing from MRAID cache.")
        }
    }

    /**
     * Logs the error, removes the webview from the listener's webviews and destroys it.
     *
     * @param errorMsg the error to log before cleanup
     */
    fun failAndClear(errorMsg: String) {
        DraraTixLog.e(errorMsg)
        // Same order as the abort path: clear queued handler work first, then unregister, then
        // destroy, so the registry never hands out a view that is being torn down.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        (mraidPreloadedWebViewListener as MraidPreloadRegistry).removeWebView(this)
        destroy()
    }

    /**
     * Listener interface for the owner of Preloaded MRAID WebViews
     */
    internal interface PreloadListener {
        /**
         * Receives the view to drop from the owner's collection; failAndClear, abort and
         * onPageReadyTimeout cast the listener to MraidPreloadRegistry before using it.
         */
        fun removeWebView(mraidPreloadedWebView: PreloadedMraidWebView)
    }
}
