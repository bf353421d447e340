/*
 * Configures a footer view from a FooterUIModel once, at construction. It forwards back, forward
 * and link taps to optional navigation and URL presenters. The init block sets visibility, minimum
 * height, navigation, text and background synchronously. It then launches main-dispatcher
 * coroutines that load up to two icons through the image cache and pass the bitmaps to the view.
 * Later calls that enable navigation can make the footer visible even if it started hidden.
 */
package app.footer

import app.cache.media.ImageCacheManager
import app.cache.media.Result2
import app.util.parseColor
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The [FooterPresenter] contains the presentation logic for the footer
 *
 * @param footerView View that the presenter manages
 * @param footerUIModel UI model that the presenter uses to configure the view
 */
internal class FooterPresenter(
    private val urlPresenter: FooterContract.URLPresenter?,
    private val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: FooterUIModel,
    private val footerView: FooterContract.View,
    enableNavigation: Boolean,
    private val imageCacheManager: ImageCacheManager
) : FooterContract.Presenter, CoroutineScope {
    /**
     * A supervisor job keeps a failing icon load from cancelling the other one.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    init {
        footerView.setPresenter(this)
        // The footer has text only when the model is not hidden and its text is not blank. For
        // example, hidden=true with text "Hi" gives false.
        val hasText = if (!footerUIModel.hidden && footerUIModel.text?.trim()?.isNotEmpty() == true) true else false
        // An icon1 alone also makes the footer visible, even when hidden is true. An icon2 alone
        // does not.
        footerView.setVisible(hasText || footerUIModel.icon1 != null)
        footerView.setMinimumHeight(footerUIModel.minHeight)
        footerView.enableNavigation(enableNavigation)

        // The text is set regardless of the hidden flag. Whitespace-only text is skipped.
        footerUIModel.text?.let {
            if (it.trim().isNotEmpty()) {
                footerView.setText(it)
            }
        }

        footerUIModel.backgroundColor?.let {
            footerView.setBackgroundColor(it.parseColor())
        }

        // Icons with a zero or negative height or width are never loaded.
        footerUIModel.icon1?.let { image ->
            if (image.height > 0 && image.width > 0) {
                launch {
                    val imageBitmap = imageCacheManager.loadImage(image.url)
                    // Any result other than Success is only logged, and the icon1 slot is left
                    // unset.
                    if (imageBitmap is Result2.Success) {
                        footerView.setIcon1(imageBitmap.value, image.height, image.width, image.link)
                    } else {
                        DraraTixLog.e("Unable to load footer icon1.")
                    }
                }
            }
        }
        footerUIModel.icon2?.let { image ->
            if (image.height > 0 && image.width > 0) {
                launch {
                    val imageBitmap = imageCacheManager.loadImage(image.url)
                    // After the suspending load, the result is dropped if the view's context is no
                    // longer valid. Only icon2 makes this check.
                    if (footerView.isContextInvalid()) {
                        return@launch
                    }

                    if (imageBitmap is Result2.Success) {
                        footerView.setIcon2(imageBitmap.value, image.height, image.width, image.link)
                    } else {
                        DraraTixLog.e("Unable to load footer icon2.")
                    }
                }
            }
        }
    }

    /**
     * Tells the [FooterPresenter] that the back button was pressed
     */
    override fun didTapBack() {
        // With a null navigation presenter, this tap does nothing.
        navigationPresenter?.didTapBack()
    }

    /**
     * Tells the [FooterPresenter] that the forward button was pressed
     */
    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    /**
     * Tells the [FooterPresenter] that the url was pressed
     */
    override fun didTapURL(url: String) {
        // With a null URL presenter, this tap does nothing.
        urlPresenter?.didTapURL(url)
    }

    override fun enableBackwardNavigation(enable: Boolean) {
        // Enabling navigation forces the footer visible, but disabling it does not hide the
        // footer.
        if (enable) footerView.setVisible(true)
        footerView.enableBackNavigation(enable)
    }

    override fun enableForwardNavigation(enable: Boolean) {
        if (enable) footerView.setVisible(true)
        footerView.enableForwardNavigation(enable)
    }

    override fun setVisible(visible: Boolean) {
        footerView.setVisible(visible)
    }
}
