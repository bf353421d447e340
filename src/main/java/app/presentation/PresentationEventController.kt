/*
 * Sends presentation-change events to an ad's WebView by calling WebViewLoader.loadContent with
 * the event name hyprAdPresentationChanged and a state string such as sharing_closed. Each public
 * notify method launches its own coroutine on Dispatchers.Default within the supplied scope, so
 * calls return at once and two quick notifications may finish in either order.
 */
package app.presentation

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import app.cache.media.WebViewLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Implementation of callbacks that can be sent to the ad by the SDK
 *
 * @param webView WebView that receives the presentation events
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class PresentationEventController(
    webView: WebView,
    scope: CoroutineScope
) :
    PresentationEventNotifier, CoroutineScope {
    /**
     * Adding a name keeps the caller's Job in the context, so cancelling the caller's scope also
     * cancels any notification still being sent.
     */
    private val scope = scope + CoroutineName("DefaultWebViewPresentationCustomEventController")
    private val webViewBridge = WebViewLoader(webView)

    /**
     * Exposing the named scope's context lets the notify methods call launch directly on this
     * controller.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun notifySharingPresented() {
        launch(Dispatchers.Default) {
            webViewBridge.loadContent("hyprAdPresentationChanged", "sharing_presented")
        }
    }

    override fun notifySharingClosed() {
        launch(Dispatchers.Default) {
            webViewBridge.loadContent("hyprAdPresentationChanged", "sharing_closed")
        }
    }

    override fun notifyAdClosed() {
        launch(Dispatchers.Default) {
            webViewBridge.loadContent("hyprAdPresentationChanged", "ad_closed")
        }
    }

    /**
     * Being suspend and private, the pause and resume events run inside the caller's coroutine
     * instead of launching their own.
     */
    private suspend fun notifyAppPaused() {
        webViewBridge.loadContent("hyprAdPresentationChanged", "app_paused")
    }

    private suspend fun notifyAppResumed() {
        webViewBridge.loadContent("hyprAdPresentationChanged", "app_resumed")
    }
}
