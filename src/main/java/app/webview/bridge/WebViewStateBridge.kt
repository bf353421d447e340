package app.webview.bridge

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView

/**
 * Forwards player events into the page's draratix object; calls are dropped when the page has not
 * defined it.
 */
internal class WebViewStateBridge(private val webView: WebView) : BridgeListener {
    /**
     * The state value is put inside single quotes without escaping, so it must contain no quote
     * characters.
     */
    override fun onStateChanged(state: PlayerState) {
        evaluateScript(
            "fireStateChangeEvent('${state.value}')"
        )
    }

    override fun onViewableChanged(viewable: Boolean) {
        evaluateScript(
            "fireViewableChangeEvent($viewable)"
        )
    }

    /**
     * evaluateJavascript exists only from KitKat on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun evaluateScript(script: String) {
        webView.evaluateJavascript(
            """
            if (typeof draratix !== 'undefined') {
                draratix.$script;
            }
        """,
            null
        )
    }
}
