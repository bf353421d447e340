/*
 * Wraps a web view beneath a black 45-high bar carrying a close button, stacked vertically, and
 * sends its page events back to the base view controller. The init block builds the bar, then
 * calls setupWebView to install a listener on the PageEventClient and attach that client to the
 * web view, and only then adds the bar and the web view. The close button, load errors, pages that
 * should open externally and handleBackPress all end in baseViewController.hideWebView, passing
 * true or false depending on the path.
 */
package video.overlay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ad.viewcontroller.PageEventClient
import app.ad.viewcontroller.PageEventClient.PageEventListener
import app.ad.viewcontroller.SafeWebView
import app.core.common.utility.dpToPx
import app.core.common.utility.shouldOpenExternally
import app.core.common.utility.shouldOverrideUrl
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class WebViewWithClosableNavBar(
    context: Context,
    baseViewController: DraraTixBaseViewController,
    val webView: SafeWebView,
    val webViewClient: PageEventClient
) : LinearLayout(context) {

    /**
     * This relies on the constructor properties webView and webViewClient, which are set before
     * init runs, so it can be called from the init block.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(baseViewController: DraraTixBaseViewController) {
        // disallow multiple windows
        webView.settings.setSupportMultipleWindows(false)

        // set up the custom WebViewClient, to be called from the custom WebView
        webViewClient.setListener(object : PageEventListener {
            override fun onViewReady(view: WebView) {
                // The page is cleared before control is handed back with false, the same pairing
                // that onPageStarted uses.
                view.loadUrl("about:blank")
                baseViewController.hideWebView(false)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                DraraTixLog.e("Error loading url, $failingUrl with error message, $description")
                // A load error is treated like a back press: the web view steps back in its
                // history if it can, and otherwise it is hidden with true.
                handleBackPress(baseViewController)
            }

            override fun onPageFinished(url: String) {
                // no-op
            }

            override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
                // Delegates to the imported top-level shouldOverrideUrl, passing this listener
                // along with the view and the url.
                return shouldOverrideUrl(this, view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (context.shouldOpenExternally(url)) {
                    view.loadUrl("about:blank") // clear the page
                    baseViewController.hideWebView(false)
                }
            }
        })
        // The client is assigned after setListener, so it already carries the listener when the
        // web view starts using it.
        webView.webViewClient = webViewClient
    }

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.BLACK)

        val navBar = RelativeLayout(context)
        navBar.setBackgroundColor(Color.BLACK)
        val closeButtonParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL)
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        closeButtonParams.setMargins(10.dpToPx(context), 0, 0, 0)
        val closeButton: ImageView = CloseButton(context)
        // Unlike the listener paths, the close button always passes true.
        closeButton.setOnClickListener { baseViewController.hideWebView(true) }
        navBar.addView(closeButton, closeButtonParams)

        webView.setBackgroundColor(Color.BLACK)
        setupWebView(baseViewController)
        addView(navBar, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 45.dpToPx(context)))
        // The web view is added after the bar, so it sits below it and MATCH_PARENT gives it the
        // remaining height of the vertical layout.
        addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Always returns true, reporting the back press as consumed whether the web view went back or
     * was hidden.
     */
    fun handleBackPress(baseViewController: DraraTixBaseViewController): Boolean {
        if (webView.canGoBack()) {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.hideWebView(true)
        }

        return true
    }

    companion object {
        /**
         * A constructor reference typed with Activity in the Context slot, so callers can build
         * the view from an activity through a plain function value.
         */
        @JvmField
        val factory: (Activity, DraraTixBaseViewController, SafeWebView, PageEventClient) -> WebViewWithClosableNavBar =
            ::WebViewWithClosableNavBar
    }
}
