/*
 * Groups the web view's contracts: its presenter opens links, handles back and closes, while a
 * parent presenter hears when the web view appears or disappears.
 */
package com.draratix.android.sdk.webview

/**
 * A web view over an ad that opens external links and closes on back.
 */
interface CloseableWebViewContract {
    interface PresentedView

    interface Presenter {
        fun loadExternalUrl(url: String)
        fun onBackPressed(): Boolean
        fun closeWebView()
    }

    interface ParentPresenter {
        fun onWebViewShown()
        fun onWebViewHidden()
    }
}
