package pch.apps.libraries.ui.widgets.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import pch.apps.libraries.ui.R

class GenericWebViewDialog(context: Context, private var url: String?, genericDialogListener: GenericDialogListener?) : GenericDialog(context, genericDialogListener) {
    private var widthRatio = 0.95F
    private var heightRatio = 0.95F
    private val layoutRes = R.layout.modal_web_view
    var webView: WebView? = null
        private set

    override fun clearAndDismiss() {
        super.clearAndDismiss()
        // super runs first, so cookies are cleared and the dialog is dismissed before the WebView
        // is removed from its parent and destroyed.
        webView?.let { webView ->
            (webView.parent as ViewGroup).removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
    }

    override fun dismiss() {
        CookieManager.getInstance().removeAllCookies(null)
        super.dismiss()
    }

    /**
     * The ratios use GenericDialog's special values: 0 fills the window, -1 wraps the content, and
     * any other value scales the display size.
     */
    constructor(context: Context, url: String, genericDialogListener: GenericDialogListener?, widthRatio: Float, heightRatio: Float) : this(context, url, genericDialogListener) {
        this.widthRatio = widthRatio
        this.heightRatio = heightRatio
    }

    override fun getHeightRatio(): Float {
        return heightRatio
    }

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun getWidthRatio(): Float {
        return widthRatio
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View) {

        webView = view.findViewById(R.id.webView)
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                val uri = Uri.parse(url)
                // A uniwebview://close link closes the dialog
                if (uri.scheme == "uniwebview" && url.startsWith("uniwebview://close")) {
                    dismiss()
                    return true
                }
                else {
                    view.loadUrl(url)
                    return false
                }
            }
        }
        url?.let {
            webView!!.loadUrl(it)
        }

        // Returns false after stepping back in the page history, and true when there is no history
        // left to go back to.
        backPressAction = {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
                false
            }
            else
                true
        }

    }

    /**
     * Loading happens only in onViewCreated, so a URL set after the view has been created is not
     * loaded by this call.
     */
    fun setUrl(url: String) {
        this.url = url
    }

}
