/*
 * Handles load failures in the thank-you web view. It logs the error code, description and failing
 * URL, hides that web view, and then tells the controller the thank-you page failed, which is the
 * same callback the timeout coroutine uses.
 */
package app.ad.viewcontroller

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Web view client to handle onReceivedError
 */
internal class VastWebViewClient(private val controller: DraraTixVastViewController) : WebViewClient() {

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        DraraTixLog.d("ERROR: $errorCode $description")
        DraraTixLog.d("ERROR: $failingUrl")
        controller.getThankYouWebView().visibility = View.GONE
        controller.onThankYouPageError()
    }
}
