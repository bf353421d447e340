package app.webview

import android.view.View
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.CloseableWebViewContract

/**
 * A presenter to the CloseableWebView
 *
 */
internal class CloseableWebViewPresenter(
    private val view: CloseableWebViewContract.PresentedView,
    private val parentPresenter: CloseableWebViewContract.ParentPresenter
) : CloseableWebViewContract.Presenter {

    /**
     * The view must be a CloseableWebView, otherwise this cast throws during construction.
     */
    init {
        (view as CloseableWebView).setPresenter(this)
    }

    /**
     * Load external link of web view
     * @param url web URL address for external link
     */
    override fun loadExternalUrl(url: String) {
        // Only http and https URLs are loaded; any other scheme is logged and ignored, and the
        // parent is not notified.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            with(view as CloseableWebView) {
                // Marks a pending load before loadUrl so the view can tell this navigation apart
                // from later ones.
                urlLoadPending = true
                webView.loadUrl(url)
                container.visibility = View.VISIBLE
            }
            parentPresenter.onWebViewShown()
        } else {
            DraraTixLog.w("URL($url) does not start with http or https")
        }
    }

    /**
     * Remove latest loaded web view page if possible
     * @return true if the back press was handled, false if the web view is not visible
     */
    override fun onBackPressed(): Boolean {
        with(view as CloseableWebView) {
            return when {
                // When the container is hidden, back is left to the caller; otherwise history is
                // popped before the view closes.
                container.visibility != View.VISIBLE -> {
                    false
                }
                webView.canGoBack() -> {
                    webView.goBack()
                    true
                }
                else -> {
                    closeWebView()
                    true
                }
            }
        }
    }

    /**
     * Close web view
     */
    override fun closeWebView() {
        with(view as CloseableWebView) {
            urlLoadPending = true
            // Loading about:blank clears the old page so it does not reappear the next time the
            // view is shown.
            webView.loadUrl("about:blank")
            container.visibility = View.GONE
        }
        parentPresenter.onWebViewHidden()
    }
}
