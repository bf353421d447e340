/*
 * Shows a rewards drop-down panel: an injected presenter drives it through setContent, showError
 * and openRedeemTokensDialog, and the fragment passes redeem and close clicks back to it. A
 * DropDownController is built in onCreate and bound to the scroll view in onActivityCreated. When
 * its layout listener fires, open() plays a scroll-in animation, and close() plays the reverse.
 * Both animations report their start and finish to the host context when that context implements
 * DropDownModalListener. Dragging the panel past half its height asks the host to dismiss, and the
 * fraction already dragged shortens the close animation.
 */
package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_drop_down_page.*
import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.DropDownController
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardsDropDownPresenter
import pch.apps.pchslots.mvp.view.drop_down.RewardsDropDownView
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import timber.log.Timber

class RewardsDropDownFragment : BaseFragment<RewardsDropDownView, FragmentInjectorComponent>(), RewardsDropDownView, DropDown {

    companion object {
        /**
         * Length of a full open or close animation in milliseconds; close() scales it down by the
         * part already dragged away.
         */
        const val ANIM_OPEN_CLOSE_DURATION: Long = 600
    }

    @Inject
    lateinit var mResourceHandler: ResourceHandler

    @Inject
    lateinit var mPresenter: RewardsDropDownPresenter

    private var mDropDownController: DropDownController? = null
    private var mDropDownModalListener: DropDownModalListener? = null
    /**
     * Set only in close() and never cleared, so after the first close the fragment ignores further
     * drags.
     */
    private var mIsClosing: Boolean = false
    private var mOpenAnim: Animator? = null
    private var mCloseAnim: Animator? = null
    /**
     * Fraction of the panel dragged by hand, stored only once a drag passes 0.5; it stays 0 when
     * the close comes from a button.
     */
    private var mCurrentRelativeScroll: Float = 0.toFloat()

    /**
     * Returns null until Dagger has injected the presenter, so a call made before inject() gets
     * null instead of an uninitialized-property exception.
     */
    override fun getPresenter(): Presenter<RewardsDropDownView>? =
        if (::mPresenter.isInitialized) mPresenter else null

    override val layoutId: Int
        get() = R.layout.fragment_drop_down_page

    override fun getPresenterView(): RewardsDropDownView = this

    override fun useButterKnife(): Boolean = false

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectRewardsDropDownFragment(this)
    }


    /**
     * By this point the synthetic views exist and the controller from onCreate is set, which both
     * setup steps need.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickEvents()
        setupDropDown()
        registerAppIdReceiver()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A context that does not implement the listener throws ClassCastException, and a null
            // context gives null; in both cases animation events and dismiss requests go nowhere.
            mDropDownModalListener = this.context as DropDownModalListener?
        } catch (e: ClassCastException) {
            Timber.w("Modal Listener not attached!! Opening/Closing events won't be handled externally!")
            mDropDownModalListener = null
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, before any view exists, so setupDropDown finds it ready.
        mDropDownController = DropDownController(requireContext())
    }

    override fun onDestroy() {
        // Listeners are removed before cancel(), because cancelling also calls onAnimationEnd,
        // which would otherwise report a finished animation to the host while the fragment is
        // being destroyed.
        if (mOpenAnim != null) {
            mOpenAnim!!.removeAllListeners()
            mOpenAnim!!.cancel()
        }
        if (mCloseAnim != null) {
            mCloseAnim!!.removeAllListeners()
            mCloseAnim!!.cancel()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        unRegisterAppIdReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so the presenter is initialized again each time the
        // fragment comes back to the foreground.
        mPresenter.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SRC_IN keeps each background's shape and alpha but replaces its colour with the tint.
        closeBtn.background
            .setColorFilter(ContextCompat.getColor(view.context, R.color.dark_grey_button), PorterDuff.Mode.SRC_IN)
        redeemBtn.background
            .setColorFilter(ContextCompat.getColor(view.context, R.color.orange), PorterDuff.Mode.SRC_IN)

    }

    override fun close() {
        // Set before the animator is built so that drag callbacks arriving during the close are
        // refused at once.
        mIsClosing = true
        // The part already scrolled away by hand shortens the close animation
        mCloseAnim = mDropDownController?.createScrollAnimator(
            (ANIM_OPEN_CLOSE_DURATION.toFloat() * (1 - mCurrentRelativeScroll)).toLong(),
            0,
            false
        )
        if (mCloseAnim != null) {
            mCloseAnim!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (mDropDownModalListener != null) {
                        mDropDownModalListener!!.onModalAnimationStarted(tag, false)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (mDropDownModalListener != null) {
                        mDropDownModalListener!!.onModalAnimationFinished(tag, false, null, false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            mCloseAnim!!.start()
        }
    }

    override fun closeModal() {
        onCloseRequested()
    }

    override fun openRedeemTokensDialog(url: String) {
        val dialog = GenericWebViewDialog(
            requireActivity(),
            url,
            null)
        dialog.show()
    }

    override fun setContent(content: RewardsDropDownView.Content) {
        descriptionTitleTxt.text = content.title
        // Falls back to the congratulations string when the content has no drawing text.
        drawingLabelTxt.text = content.prizeDrawingText ?: getString(R.string.congratulations)
        descriptionTxt.text = content.description
        // post waits for layout, so lineCount is the real line count; pinning minLines to it keeps
        // the text at least that tall afterwards.
        descriptionTxt.post {
            descriptionTxt.minLines = descriptionTxt.lineCount
        }

        tokensTxt.text = getString(R.string.reward_tokens, content.subtitle)
        tokensTxt.visibility = View.VISIBLE

        tokensBalanceTxt.text = StringUtils.formatNumber(content.tokenBalance)

        // Color.parseColor throws IllegalArgumentException if levelColor is not a colour string
        // such as "#RRGGBB".
        bottomLine.setBackgroundColor(Color.parseColor(content.levelColor))

        Picasso.get().load(content.imageUrl).into(itemImg)
    }

    override fun showError(errorId: Int) {
        createErrorWrapper(this, mResourceHandler, errorId)?.popup?.show()
    }

    override fun showError(errorId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, mResourceHandler, errorId, optionLabel, callback)?.popup?.show()
    }

    private fun setupClickEvents() {
        // The host is asked to dismiss first, and then the presenter is told to redeem.
        redeemBtn.setOnClickListener {
            onCloseRequested()
            mPresenter.redeemTokens()
        }
        closeBtn.setOnClickListener { onCloseRequested() }
    }

    private fun setupDropDown() {
        mDropDownController?.init(
            dropDownScrollView, false)
        // The Boolean that the controller receives comes straight from onManualScroll below.
        mDropDownController?.manualScrollListener = object : DropDownController.ManualScrollListener {
            override fun onManualScroll(relativeVerticalScroll: Float): Boolean {
                return this@RewardsDropDownFragment.onManualScroll(relativeVerticalScroll)
            }
        }

        // open() is triggered only by this callback, so the panel animates in only after the
        // controller reports its layout step as passed.
        mDropDownController?.setLayoutListener(object : DropDownController.LayoutListener {
            override fun onPassed() {
                open()
            }
        })
    }

    private fun onManualScroll(relativeVerticalScroll: Float): Boolean {
        // With a fraction of 0.4 nothing happens; with 0.7 the fraction is stored and the host is
        // asked to dismiss, and the later close then lasts 600 × 0.3 = 180 ms.
        if (relativeVerticalScroll > 0.5f && !mIsClosing) {
            mCurrentRelativeScroll = relativeVerticalScroll
            onCloseRequested()
        }

        // Returns false once closing has begun, and true otherwise.
        return !mIsClosing
    }

    /**
     * Closing is always routed through the host, which is expected to call close(); without a
     * listener the buttons and drags close nothing.
     */
    private fun onCloseRequested() {
        if (mDropDownModalListener != null) {
            mDropDownModalListener!!.dismissModal(false)
        }
    }

    private fun open() {
        // Opening always uses the full duration, whatever the current scroll is.
        mOpenAnim = mDropDownController?.createScrollAnimator(
            ANIM_OPEN_CLOSE_DURATION,
            0,
            true
        )

        if (mOpenAnim != null) {
            mOpenAnim!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (mDropDownModalListener != null) {
                        mDropDownModalListener!!.onModalAnimationStarted(tag, true)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (mDropDownModalListener != null) {
                        mDropDownModalListener!!.onModalAnimationFinished(tag, true, null, false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }


        // The animator is null when the controller is missing, and the safe call then skips
        // starting it.
        mOpenAnim?.start()
    }

    private fun onMidnight() {
        mPresenter.onMidnightRefresh()
    }

    private fun registerAppIdReceiver() {
        Timber.d("Register app id expiration receiver")
    }

    private fun unRegisterAppIdReceiver() {
        Timber.d("Unregister app id expiration receiver")
    }
}
