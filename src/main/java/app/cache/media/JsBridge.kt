/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, forwarding each call
 * and its arguments unchanged to the current listener. Calls that arrive while no listener is set
 * are dropped silently.
 */
package app.cache.media

import android.webkit.JavascriptInterface

class JsBridge {
    /**
     * Can be replaced or cleared at any time; while it is null, every bridge method does nothing.
     */
    var listener: BridgeListener? = null

    @JavascriptInterface
    fun close() {
        listener?.close()
    }

    @JavascriptInterface
    fun open(url: String) {
        listener?.open(url)
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        listener?.createCalendarEvent(params)
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        listener?.storePicture(uri)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        listener?.setOrientationProperties(allowOrientationChange, forceOrientation)
    }

    @JavascriptInterface
    fun useCustomClose(useCustomClose: Boolean) {
        listener?.useCustomClose(useCustomClose)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        listener?.playVideo(url)
    }
}
