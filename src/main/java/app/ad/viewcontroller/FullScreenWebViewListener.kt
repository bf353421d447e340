/*
 * Handles page events relayed from PageEventClient for a full-screen web view controller. Finished
 * loads may clear history and then notify the controller's pageFinishedListener, load errors go to
 * onPageLoadError, and URLs flagged for external opening are passed to openExternally. onViewReady
 * turns off clearHistoryOnLoad, so a page finish clears history only while that flag is still set.
 */
package app.ad.viewcontroller

import app.core.common.utility.openExternally
import app.core.common.utility.shouldOpenExternally
import app.core.common.utility.shouldOverrideUrl
import android.graphics.Bitmap
import android.webkit.WebView
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.utility.DraraTixLog

class FullScreenWebViewListener(private val controller: DraraTixBaseFullScreenWebViewController) : PageEventClient.PageEventListener {


    override fun onPageFinished(url: String) {
        controller.module.threadAssert.runningOnMainThread()
        DraraTixLog.d( "onPageFinished for url - $url")
        if (controller.clearHistoryOnLoad) {
            controller.clearHistory()
        }
        controller.pageFinishedListener?.invoke(url, false)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        DraraTixLog.e( "onReceivedError called with description - $description for url - $failingUrl")
        // Any load error reaches the controller, whatever the error code.
        controller.onPageLoadError()
    }

    override fun onPageStarted(view: WebView, url: String, favIcon: Bitmap?) {
        DraraTixLog.d( "onPageStarted for url: $url")
        // Only the context is asked to open the URL; the WebView's own load goes on unchanged.
        if (view.context.shouldOpenExternally(url)) view.context.openExternally(url)
    }

    override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        return shouldOverrideUrl(this, view, url)
    }

    override fun onViewReady(view: WebView) {
        controller.clearHistoryOnLoad = false
    }
}
