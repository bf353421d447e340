package app.asset.cache

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * This is a WebViewClient that handles events from the MRAID preloaded ad.
 */
internal class MraidWebViewClient(
    private val mraidWebView: PreloadedMraidWebView
) : WebViewClient() {

    /**
     * Called when a webkit content finished.
     *
     * @param view the WebView that finished
     * @param url the URL that was finished loading
     */
    override fun onPageFinished(view: WebView, url: String) {
        DraraTixLog.d("WebView onPageFinished for url - $url")
        // Logging is the only action in each branch, and the blankPage check comes first so a
        // cleared ad is reported even when the url is also about:blank.
        when {
            // if the JS clears the ad, then onPageFinished will still be called
            mraidWebView.blankPage -> DraraTixLog.i("Mraid ad was cleared before WebView was finished loading.")
            // if an MRAID ad is cleared or loads about:blank to reset the WebView, onPageFinished
            // will be called, but we don't want to fire the MRAID methods
            "about:blank" == url -> DraraTixLog.i("about:blank finished loading so ignoring firing MRAID events.")
            else -> {
            }
        }
    }

    /**
     * Called when a webkit content is starting to load
     *
     * @param view the WebView that started loading
     * @param url the URL of the content that will begin to load
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        DraraTixLog.d("WebView onPageStarted for url - $url")
    }

    /**
     * Legacy callback. Called when an onReceivedError occurs.
     *
     * @deprecated Use [.onReceivedError] for Android 23+
     *
     * @param view the WebView that cancelled the show process
     * @param errorCode the type of error
     * @param description the error description
     * @param failingUrl the url that errored
     */
    @Suppress("OverridingDeprecatedMember")
    @Deprecated("OnReceivedError not used in API 23+")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // Older WebView versions deliver load errors through this signature, so both it and the
        // API 23 variant fail the preload the same way.
        mraidWebView.failAndClear("deprecated onReceivedError called while loading in MRAID ad: $description")
    }

    /**
     * Can catch different network errors safely for API 23+.
     *
     * @param view the WebView that cancelled the show process
     * @param request extra information about the network request
     * @param error the network error
     */
    @TargetApi(23)
    @Suppress("UnusedPrivateMember")
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        // This fires for every failed resource request, subresources included, so one broken asset
        // fails the whole preload.
        mraidWebView.failAndClear("onReceivedError called while loading in MRAID ad")
    }

    /**
     * Can catch HTTP errors safely for API 23+.
     *
     * @param view the WebView that cancelled the show process
     * @param request extra information about the network request
     * @param error the network error
     */
    @TargetApi(23)
    @Suppress("UnusedPrivateMember")
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse) {
        // Only an HTTP error on the ad's own main URL fails the preload; errors on images, scripts
        // or other resources are ignored here.
        if (request.url != null && request.url.toString() == mraidWebView.url) {
            mraidWebView.failAndClear("onReceivedHttpError called while loading in MRAID ad")
        }
    }

}
