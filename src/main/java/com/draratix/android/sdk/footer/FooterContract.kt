package com.draratix.android.sdk.footer

import android.graphics.Bitmap

/**
 * The footer under an offer: its view, its presenter and whom it tells about taps.
 */
interface FooterContract {
    interface View {
        fun setPresenter(presenter: Presenter)
        fun setVisible(visible: Boolean)
        fun setMinimumHeight(height: Int)
        fun enableNavigation(enable: Boolean)
        fun setText(text: String)
        fun setBackgroundColor(color: Int)
        fun setIcon1(bitmap: Bitmap, height: Int, width: Int, link: String?)
        fun setIcon2(bitmap: Bitmap, height: Int, width: Int, link: String?)
        fun isContextInvalid(): Boolean
        fun enableBackNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)
    }

    interface Presenter : NavigationPresenter, URLPresenter {
        fun enableBackwardNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)
        fun setVisible(visible: Boolean)
    }

    interface NavigationPresenter {
        fun didTapBack()
        fun didTapForward()
    }

    interface URLPresenter {
        fun didTapURL(url: String)
    }
}
