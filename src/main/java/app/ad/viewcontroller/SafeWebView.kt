/*
 * Configures a WebView with JavaScript, DOM storage, zoom, multiple windows, autoplay media, mixed
 * content and third-party cookies. It tracks JavaScript interface names for duplicate checks and
 * teardown, and refuses loads and interface changes once destroyed. It also reports changes into
 * and out of VISIBLE and remembers the URL that stopLoading cancelled.
 */
package app.ad.viewcontroller

import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog

internal open class SafeWebView(context: Context, val userAgent: String?) : WebView(context) {

    init {

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            builtInZoomControls = true
            setSupportMultipleWindows(true)
            // A null or blank userAgent leaves the WebView's default user-agent string in place.
            this@SafeWebView.userAgent?.apply {
                if (isNotBlank()) userAgentString = this
            }
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        CookieManager.getInstance().apply {
            setAcceptThirdPartyCookies(this@SafeWebView, true)
        }
    }

    // Names of the JavaScript interfaces added through this view
    private val jsInterfaces = hashSetOf<String>()
    private var destroyed = false

    override fun addJavascriptInterface(jsInterface: Any, jsInterfaceName: String)  {
        if (destroyed) {
            DraraTixLog.e( "addJavascriptInterface called when webview destroyed")
        } else if (jsInterfaces.add(jsInterfaceName)) {
            super.addJavascriptInterface(jsInterface, jsInterfaceName)
        }
    }

    override fun destroy() {
        if (destroyed) {
            DraraTixLog.e( "Multiple calls to on DraraTixWebView.destroy().  Ignoring.")
        } else {
            //Stop the webview
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            removeAllJavascriptInterfaces()
            destroyed = true
            visibilityChangedListener = null
            webChromeClient = null
            // Swapping in a plain WebViewClient drops the previous client, so late page callbacks
            // no longer reach its listener.
            webViewClient = WebViewClient()
            // The real destroy runs later from the view's message queue
            post { super.destroy() }
        }
    }

    override fun loadUrl(url: String) {
        if (destroyed) {
            DraraTixLog.e( "Load URL called when webview destroyed")
        } else {
            super.loadUrl(url)
        }
    }

    override fun removeJavascriptInterface(jsInterfaceName: String) {
        if (destroyed) {
            DraraTixLog.e( "removeJavascriptInterface called when webview destroyed")
        } else {
            // Only interfaces added through this view are removed
            if (jsInterfaces.remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName)
            }
        }
    }

    /**
     * Removes every JavaScript interface added through this view.
     */
    private fun removeAllJavascriptInterfaces() {
        jsInterfaces.apply {
            // super is called directly so removal skips the override's destroyed check and does
            // not modify the set while iterating it.
            forEach { super.removeJavascriptInterface(it) }
            clear()
        }
    }

    var visibilityChangedListener: ((Boolean) -> Unit)? = null
    /**
     * Starts from the visibility at construction and tracks only whether the view is VISIBLE.
     */
    private var visible = visibility == VISIBLE
    var cancelledUrl: String? = null
        private set

    override fun clearHistory() {
        cancelledUrl = null
        super.clearHistory()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val isVisible = visibility == VISIBLE
        // Only crossings of the VISIBLE boundary notify: VISIBLE to GONE fires false, but
        // INVISIBLE to GONE fires nothing.
        if (isVisible != visible) {
            visible = isVisible
            visibilityChangedListener?.invoke(isVisible)
        }
    }

    override fun stopLoading() {
        DraraTixLog.d( "stopLoading called for $url")
        // The URL current when loading was stopped is kept until clearHistory resets it to null.
        cancelledUrl = url
        super.stopLoading()
    }
}
