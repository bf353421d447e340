/*
 * Shows an offer's page full screen. onCreate either adopts a web view preloaded for the same
 * placement and ad, or makes a new one and POSTs the catalog frame parameters to the ad's catalog
 * frame url. Either way it arms a page-ready timeout. The page calls back through the JavaScript
 * interface on the bridge thread, and most calls hop to the UI thread before touching state. A
 * trampoline ready event records the viewing used for completion reports and starts progress
 * tracking. A timeout or load failure before pageReady reports a client error and shows the
 * connection dialog. File chooser requests and their results run through the companion and
 * onActivityResult.
 */
package com.draratix.android.sdk.activity

import ad.tracking.TrampolineEvent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import app.ad.info.ViewingConfig
import app.ad.presentation.AdSessionWrapper
import app.ad.presentation.SdkApplicationModule
import app.ad.presentation.ViewControllerModule
import app.ad.viewcontroller.DraraTixWebChromeClient
import app.ad.viewcontroller.FullScreenFileChooserListener
import app.ad.viewcontroller.FullScreenWebViewListener
import app.ad.viewcontroller.PageReadyTimeoutListener
import app.ad.viewcontroller.SafeWebView
import app.ad.viewcontroller.runErrorDialogCoroutine
import app.cache.media.ClientErrorType
import app.jsinterface.AppJsInterface
import app.tracking.AdTrackingController
import app.tracking.EventController
import app.util.CoroutineUtils
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Shows an offer's page full screen: posts the catalog frame parameters to the offer's url, waits
 * for the page to call pageReady and answers the page's calls.
 */
open class DraraTixBaseFullScreenWebViewController(
    activity: Activity,
    module: ViewControllerModule
) : DraraTixBaseViewController(activity, module), AppJsInterface, PageReadyTimeoutListener {

    /**
     * Assigned in onCreate, so any call before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var webView: SafeWebView
        private set

    /**
     * Written only on the UI thread. Once true, later timeouts and load errors are ignored by
     * failPage.
     */
    var pageReady = false
        private set

    /** The viewing the trampoline names; the offer's completion is reported for it. */
    private var viewing: ViewingConfig? = null

    /** Set when the next page to finish loading starts a new history. */
    var clearHistoryOnLoad = false

    /** Told of each page that finishes loading, while set. */
    var pageFinishedListener: ((url: String, failed: Boolean) -> Unit)? = null

    /**
     * The client, chrome client and interfaces are set up before the view is added and before any
     * url is loaded, so the first page already sees its bridges.
     */
    override fun onCreate(root: ViewGroup) {
        super.onCreate(root)
        // An MRAID offer whose page was preloaded for its placement shows that page.
        val preloads = ((module as AdSessionWrapper).applicationModule as SdkApplicationModule).mraidPreloadRegistry
        // A preloaded view is used only when both the placement name and the ad id match this
        // session's.
        val preloaded = preloads.mraidWebViews.find { it.placementName == module.placementName && it.adId == module.ad.id }
        webView = preloaded ?: SafeWebView(activity, module.ad.userAgent)
        // The listener is given to the shared client before the client is attached, so no page
        // event arrives without it.
        module.webviewClient.setListener(FullScreenWebViewListener(this))
        webView.webViewClient = module.webviewClient
        webView.webChromeClient = DraraTixWebChromeClient(this).apply { chooserListener = FullScreenFileChooserListener(this@DraraTixBaseFullScreenWebViewController) }
        // These names are the globals the page's script calls. The second one routes MRAID calls
        // to the same interface that the base controller listens to.
        webView.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        webView.addJavascriptInterface(module.mraidJSInterface, "mraidJSInterface")
        // Index 0 puts the page beneath every other child of root, such as the native close
        // button.
        root.addView(webView, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Runs until the scope is cancelled in onDestroy, handling each trampoline event in order.
        launch {
            module.trampolineChannel.consumeEach { event ->
                when (event) {
                    is TrampolineEvent.ReadyState -> {
                        viewing = event.trampoline
                        (module.adProgressTracking as AdTrackingController).startAdProgressTracking(event.trampoline.viewingId)
                    }
                    is TrampolineEvent.ErrorState -> DraraTixLog.e("Trampoline error for ad ${module.ad.id}")
                }
            }
        }

        val url = module.ad.catalogFrameUrl
        if (preloaded != null) {
            // The view is taken out of the registry first, so no other session can adopt it. Its
            // bridges are then pointed at this controller.
            preloads.removeWebView(preloaded)
            preloaded.appJSInterface = this
            preloaded.mraidJSInterface.listener = this
            // onCreate runs on the UI thread, so this runs at once and sets pageReady before the
            // timer below is armed. That later timeout is then ignored by failPage.
            if (preloaded.pageReadyCalled) pageReady()
        } else if (url == null) {
            launch { closeAd(AdClosedAction.UNKNOWN) }
            // Returning here skips arming the timer for an ad that is already closing.
            return
        } else {
            // The body is sent as the encoded form parameters in UTF-8 bytes.
            webView.postUrl(url, CoroutineUtils.toPostBody(module.catalogFrameParams).toByteArray(Charsets.UTF_8))
        }
        // The timeout is given in seconds and the timer takes milliseconds, so 10 becomes 10000.
        module.pageReadyTimer.scheduleTimeout(module.ad.offerInitiationTimeout * 1000L, this)
    }

    /**
     * Holds at most one pending chooser request. It is answered either in onActivityResult or by
     * the next request in the companion.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** Hands the files the user picked to the page that asked for them. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests that go through the activity are left alone.
        if (requestCode != FILE_CHOOSER_REQUEST) return
        // parseResult gives null when the pick was cancelled, and null tells the page that no file
        // was chosen.
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        // Cleared after answering, because a WebView file callback must be answered only once.
        filePathCallback = null
    }

    override fun onBackPressed(): Boolean {
        // Page history is used only while the in-app browser is closed. Otherwise the base class
        // lets the browser handle back first.
        if (browser == null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super runs first and cancels the scope and timer, so no coroutine or timeout touches the
        // view after it is destroyed.
        webView.destroy()
    }

    /** The page did not call pageReady in time: the ad cannot be shown. */
    override fun onTimeout() = failPage("Page ready timed out for ad ${module.ad.id}")

    /** The page failed to load: unless it was ready already, the ad cannot be shown. */
    fun onPageLoadError() = failPage("Page failed to load for ad ${module.ad.id}")

    /**
     * Timeouts and load errors may arrive off the UI thread. Hopping to it makes the checks below
     * see the flags written there.
     */
    private fun failPage(message: String) {
        activity.runOnUiThread {
            // A page that was ready, or an ad already closing, is not failed again. So a late load
            // error after pageReady leaves the ad on screen.
            if (pageReady || isClosing) return@runOnUiThread
            module.clientErrorController.sendClientError(ClientErrorType.HYPRErrorAdDisplay, message, 3)
            // The dialog's callback runs runErrorDialogCoroutine in this controller's scope.
            module.internetConnectionDialog.show(activity) { launch { runErrorDialogCoroutine(this@DraraTixBaseFullScreenWebViewController) } }
        }
    }

    /** Forgets the pages before the current one, so back does not return to them. */
    fun clearHistory() {
        webView.clearHistory()
        // Resets the flag that asked for the clear, so the next page load does not clear the
        // history again.
        clearHistoryOnLoad = false
    }

    // Calls from the offer's page; they arrive on the bridge's thread.

    @JavascriptInterface
    override fun pageReady() {
        // Runs on the UI thread, so it is ordered with failPage's check. The timer is cancelled
        // here, and a timeout already queued is still ignored because pageReady is now true.
        activity.runOnUiThread {
            pageReady = true
            module.pageReadyTimer.cancelTimer()
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        // While the ad has chosen its own close control, the page cannot show the native close
        // button.
        activity.runOnUiThread { if (!isCustomCloseUsed) onCloseButtonVisibilityChanged(closable) }
    }

    @JavascriptInterface
    override fun payoutComplete() {
        // Called directly on the bridge thread, without a hop to the UI thread.
        module.activityResultListener.notifyAdRewarded()
    }

    @JavascriptInterface
    override fun closeAd() {
        // Closes the same way as the native close button, with the action reported as unknown.
        activity.runOnUiThread { launch { closeAd(AdClosedAction.UNKNOWN) } }
    }

    @JavascriptInterface
    override fun adDidComplete() {
        DraraTixLog.d("Ad ${module.ad.id} completed")
        launch {
            // Nothing is sent when no trampoline ready event has arrived, because viewing is still
            // null.
            viewing?.let { (module.eventController as EventController).sendOfferCompletion(module.userId, it.rewardToken, it.token, it.viewingId) }
        }
    }

    @JavascriptInterface
    override fun abort(context: String) {
        DraraTixLog.e("Ad ${module.ad.id} aborted: $context")
        // The page's reason is only logged; the close is reported with the unknown action.
        activity.runOnUiThread { launch { closeAd(AdClosedAction.UNKNOWN) } }
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) = Unit

    @JavascriptInterface
    override fun endOMSession() = Unit

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) = Unit

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) = Unit

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) = Unit

    @JavascriptInterface
    override fun startSeltanex(seltaNexJsonString: String) = Unit

    companion object {
        /**
         * The request code the chooser is started with and onActivityResult matches.
         */
        private const val FILE_CHOOSER_REQUEST = 0x4472

        /** Lets the user pick a file for the page; the answer arrives in [onActivityResult]. */
        @JvmStatic
        fun a(controller: DraraTixBaseFullScreenWebViewController, filePathCallback: ValueCallback<Array<Uri>>): Boolean {
            // An older request still waiting is answered with null first, so that page is not left
            // waiting forever.
            controller.filePathCallback?.onReceiveValue(null)
            controller.filePathCallback = filePathCallback
            // Any openable file of any type can be picked; the chooser lets the user choose the
            // app.
            val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            return try {
                controller.activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST)
                true
            } catch (e: android.content.ActivityNotFoundException) {
                // With no app able to pick a file, the callback is dropped. Returning false tells
                // the web view that no chooser was shown.
                controller.filePathCallback = null
                false
            }
        }
    }
}
