/*
 * Relays WebView callbacks to at most one PageEventListener and resource requests to at most one
 * RequestInterceptor. Either can be swapped at any time. With no listener, URL loads are not
 * overridden and page events are dropped; with no interceptor, requests fall through to the
 * WebView's default loading.
 */
package app.ad.viewcontroller

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import util.text.builders.MessageBuilders

class PageEventClient : WebViewClient() {

    /**
     * Replaces any earlier listener; the parameter is non-null, so this cannot clear it.
     */
    fun setListener(listener: PageEventListener) {
        listener.let {
            this.listener = it
        }
    }

    fun setInterceptor(interceptor: RequestInterceptor?) {
        this.interceptor = interceptor
    }

    interface PageEventListener {
        fun shouldOverrideUrl(view: WebView, url: String): Boolean
        fun onPageStarted(view: WebView, url: String, favIcon: Bitmap?)
        fun onPageFinished(url: String)
        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
        fun onViewReady(view: WebView)

        /**
         * Both runnables call onViewReady on the listener with the captured view, so that call can
         * be posted to a queue instead of made inline.
         */
        class ViewCallbackRunnableA(val listener: PageEventListener, val view: WebView) : Runnable {
            override fun run() {
                listener.onViewReady(view)
            }
        }

        class ViewCallbackRunnableB(val listener: PageEventListener, val view: WebView) : Runnable {
            override fun run() {
                listener.onViewReady(view)
            }
        }
    }

    interface RequestInterceptor {
        fun interceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?
    }

    private var listener: PageEventListener? = null
    private var interceptor: RequestInterceptor? = null

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return listener?.let {
            // Returning false lets the WebView load the URL itself when no listener is set.
            it.shouldOverrideUrl(view, url)
        } ?: false
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        listener?.let {
            it.onPageStarted(view, url, favicon)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        listener?.let {
            it.onPageFinished(url)
        }
    }

    /**
     * A null result, including when no interceptor is set, makes the WebView fetch the resource as
     * usual.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            interceptor?.interceptRequest(view, request)

    @Suppress("DEPRECATION")
    @Deprecated("deprecated in WebViewClient")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        listener?.let {
            it.onReceivedError(view, errorCode, MessageBuilders.concatStrings("deprecated onReceivedError - ", description), failingUrl)
        }
    }

}
