package app.cache.media

import android.webkit.WebView
import org.json.JSONObject

/**
 * Dispatches a custom DOM event with the given detail on the web view's window.
 */
class DispatchEventJob(private val webView: WebView, private val eventName: String, private val eventDetail: String?) {
    fun dispatch() {
        webView.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, { detail: ${JSONObject.quote(eventDetail.toString())} }));",
            null
        )
    }
}
