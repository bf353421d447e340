/*
 * Shows a tokens-status drop-down panel. The panel slides open with a scroll animation once the
 * controller's layout listener fires, and it displays the all-time token count and a level colour.
 * The close button, the redeem button and a drag beyond a relative scroll of 0.5 all go through
 * the host context's DropDownModalListener via dismissModal. close() runs the closing animation.
 * Both animations report their start and end to that listener, keyed by the fragment tag. The
 * controller is created in onCreate, wired in onActivityCreated, and its animators are cancelled
 * in onDestroy.
 */
package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_tokens_status_drop_down.*
import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.DropDownController
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.tokens_status.TokensStatusDropDownPresenter
import pch.apps.pchslots.mvp.view.drop_down.TokensStatusDropDownView
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import timber.log.Timber

class TokensStatusDropDownFragment : BaseFragment<TokensStatusDropDownView, FragmentInjectorComponent>(), TokensStatusDropDownView, DropDown
{

    // Fraction of the panel the user had dragged when a drag-triggered close was requested. It
    // stays 0 for button closes, so close() then runs the full 600 ms. For example, a drag of 0.7
    // gives (1 - 0.7) * 600 = 180 ms.
    private var mCurrentRelativeScroll: Float = 0f
    // Set only in close() and never reset. Once set, onManualScroll returns false and no longer
    // records the scroll or requests closing.
    private var mIsClosing: Boolean = false
    private var mDropDownModalListener: DropDownModalListener? = null
    private var mDropDownController: DropDownController? = null
    @Inject
    lateinit var mResourceHandler: ResourceHandler
    @Inject
    lateinit var mPresenter: TokensStatusDropDownPresenter
    private var mOpenAnim: Animator? = null
    private var mCloseAnim: Animator? = null

    private fun onCloseRequested()
    {
        mDropDownModalListener?.dismissModal(false)
    }

    // Requests closing once dragged past half way; returns whether scrolling may continue
    private fun onManualScroll(relativeScroll: Float): Boolean
    {
        // The comparison is strict, so a drag of exactly 0.5 does not close the panel.
        if (relativeScroll > 0.5f)
        {
            if (!mIsClosing)
            {
                mCurrentRelativeScroll = relativeScroll
                onCloseRequested()
            }
        }
        return !mIsClosing
    }

    private fun open()
    {
        // The !! relies on onCreate having created the controller. This method is reached only
        // from the layout listener registered in onActivityCreated.
        mOpenAnim = mDropDownController!!.createScrollAnimator(ANIM_OPEN_CLOSE_DURATION,0,true)
        mOpenAnim?.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationRepeat(animator: Animator)
            {
                //ignored
            }

            override fun onAnimationEnd(animator: Animator)
            {
                // Only the end and start events are forwarded. A cancelled opening animation is
                // not reported to the listener.
                mDropDownModalListener?.onModalAnimationFinished(tag, true, null, false)
            }

            override fun onAnimationCancel(animator: Animator)
            {
                //ignored
            }

            override fun onAnimationStart(animator: Animator)
            {
                mDropDownModalListener?.onModalAnimationStarted(tag, true)
            }

        })
        mOpenAnim?.start()
    }

    private fun setUpClickEvents()
    {
        closeBtn.setOnClickListener {
            onCloseRequested() }
        redeemTokensBtn.setOnClickListener {
            onCloseRequested()
            // The presenter is asked to collapse after the close request, so both happen for a
            // single tap.
            mPresenter.collapse()
        }
    }

    // Entry point from the DropDown interface. It marks the fragment as closing before building
    // the animator, so drag callbacks that arrive during the animation are refused.
    override fun close()
    {
        mIsClosing = true
        // Shorten the animation by the part already scrolled manually
        mCloseAnim = mDropDownController!!.createScrollAnimator(((1f - mCurrentRelativeScroll) * ANIM_OPEN_CLOSE_DURATION).toLong(),0,false)
        mCloseAnim?.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationRepeat(animator: Animator)
            {
                //ignored
            }

            override fun onAnimationEnd(animator: Animator)
            {
                mDropDownModalListener?.onModalAnimationFinished(tag, false, null, false)
            }

            override fun onAnimationCancel(animator: Animator)
            {
                //ignored
            }

            override fun onAnimationStart(animator: Animator)
            {
                mDropDownModalListener?.onModalAnimationStarted(tag, false)
            }

        })
        mCloseAnim?.start()
    }

    override val layoutId: Int
        get() = R.layout.view_tokens_status_drop_down

    // Takes the same route as the close button, through the host's dismissModal, rather than
    // animating directly.
    override fun closeModal() =
        onCloseRequested()

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent =
        activityComponent.getFragmentInjector()

    override fun inject(component: FragmentInjectorComponent)
    {
        component.injectTokensStatusDropDownFragment(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        setUpClickEvents()

        // The !! throws if the synthetic view lookup finds no scroll view, for example when the
        // layout lacks that id.
        mDropDownController?.init(dropDownScrollView!!, false)
        // Bridges the controller's drag callbacks to onManualScroll. The returned boolean tells
        // the controller whether to keep following the drag.
        mDropDownController?.manualScrollListener = object : DropDownController.ManualScrollListener
        {
          override fun onManualScroll(relativeScroll: Float): Boolean
          {
              return this@TokensStatusDropDownFragment.onManualScroll(relativeScroll)
          }

      }
        mDropDownController?.setLayoutListener(object: DropDownController.LayoutListener{
            override fun onPassed()
            {
                open()
            }

        })
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        // A host that does not implement the interface makes the cast throw, and the listener
        // stays null. A null context casts to null without throwing. In both cases animation
        // events and dismiss requests are silently dropped.
        mDropDownModalListener= try
        {
            getContext() as DropDownModalListener?
        }
        catch (cce: ClassCastException)
        {
            Timber.d("Modal Listener not attached!! Opening/Closing events won't be handled externally!")
            null
        }

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        mDropDownController= DropDownController(context!!)
    }

    override fun onDestroy()
    {
        // Listeners are removed before cancel(), because cancel() would otherwise fire
        // onAnimationEnd and report a finished animation for a fragment being destroyed.
        mOpenAnim?.removeAllListeners()
        mOpenAnim?.cancel()

        mCloseAnim?.removeAllListeners()
        mCloseAnim?.cancel()
        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()
        // Expand is requested on every resume, not only the first.
        mPresenter.expand()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Tints the close button's background white, with SRC_IN keeping only the drawable's
        // shape.
        closeBtn.background.setColorFilter(ContextCompat.getColor(view.context,R.color.white), PorterDuff.Mode.SRC_IN)
    }

    override fun getPresenterView(): TokensStatusDropDownView = this

    // Returns null until injection has run, so callers never touch an uninitialised lateinit.
    override fun getPresenter(): Presenter<TokensStatusDropDownView>? =
        if (::mPresenter.isInitialized) mPresenter else null

    override fun showError(titleKeyId: Int)
    {
        // The popup is shown only when the wrapper and its popup are non-null.
        createErrorWrapper(this, mResourceHandler, titleKeyId)?.popup?.show()
    }

    override fun showError(titleKeyId: Int, optionLabel: String, callback: () -> Unit)
    {
        createErrorWrapperWithOption(this, mResourceHandler, titleKeyId, optionLabel, callback)?.popup?.show()
    }

    override fun setContent(content: TokensStatusDropDownView.Content)
    {
        allTimeTokensTxt.text= StringUtils.formatNumber(content.allTimeTokens)

        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
        bottomLine.setBackgroundColor(Color.parseColor(content.levelColor))
    }

    override fun openRedeemTokensDialog(url: String)
    {
        val genericDialog = GenericWebViewDialog(requireActivity(), url,null)
        genericDialog.show()
    }
    companion object
    {
        // Duration in milliseconds for opening and for a close with no prior drag.
        const val ANIM_OPEN_CLOSE_DURATION= 600L
    }
}
