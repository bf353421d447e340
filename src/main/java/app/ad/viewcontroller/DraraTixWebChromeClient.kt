/*
 * Answers a WebView's chrome callbacks through a DraraTix base view controller: new-window
 * requests get a view from the controller, file chooser requests go to the listener's full-screen
 * controller, and a missing default video poster becomes a small blank bitmap.
 */
package app.ad.viewcontroller

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

class DraraTixWebChromeClient(val baseViewController: DraraTixBaseViewController) : WebChromeClient() {
    /**
     * Null by default; onShowFileChooser then returns false and declines the request.
     */
    var chooserListener: FileChooserListener? = null

    interface FileChooserListener

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        DraraTixLog.d("onCreateWindow called from DraraTixWebChromeClient")
        // Returns true whenever p() is true, whether or not A() yields a view; false leaves the
        // window request to the WebView.
        if (baseViewController.p()) {
            val webView = baseViewController.A()
            webView?.also {
                // The new view must be set on the transport before sendToTarget, or the opened
                // window has no WebView behind it.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = webView.webView
                resultMsg.sendToTarget()
            }
            return true
        }
        return false
    }

    // File chooser requests are handed to the full-screen controller carried by the listener.
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean =
        chooserListener?.let { listener ->
            DraraTixBaseFullScreenWebViewController.a((listener as FullScreenFileChooserListener).controller, filePathCallback)
        } ?: false

    override fun getDefaultVideoPoster(): Bitmap? {
        val poster = super.getDefaultVideoPoster()
        if (poster == null) {
            // When the platform gives no poster, a 10x10 ARGB_8888 bitmap stands in, so callers
            // never get null.
            val poster1 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            return poster1
        }
        return poster
    }
}
