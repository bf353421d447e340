/*
 * A frame that holds one web view filling it and starts hidden. It implements the presented-view
 * side of a presenter contract, and the presenter is attached afterwards through setPresenter.
 */
package app.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad.viewcontroller.SafeWebView
import com.draratix.android.sdk.webview.CloseableWebViewContract

/**
 * A hidden frame with a web view in it; its presenter shows it with a page and hides it again.
 */
internal class CloseableWebView(context: Context, userAgent: String?) : FrameLayout(context),
    CloseableWebViewContract.PresentedView {
    val webView = SafeWebView(context, userAgent)
    /**
     * The frame itself, so the presenter can show or hide it as a whole.
     */
    val container: View get() = this
    var urlLoadPending = false
    private var presenter: CloseableWebViewContract.Presenter? = null

    init {
        // GONE both hides the frame and removes it from layout until something makes it visible.
        visibility = View.GONE
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setPresenter(presenter: CloseableWebViewContract.Presenter) {
        this.presenter = presenter
    }
}
