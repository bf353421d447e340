/*
 * Shows a drop-down panel for one user level that scrolls into view, shows the level's colour,
 * image, name, token range and description, and scrolls back out when closed. A DropDownController
 * drives the scrolling. Its layout listener starts open() once layout has passed, and its
 * manual-scroll listener asks for closing once the user drags past half way. Close requests only
 * ask the host's DropDownModalListener to dismiss the modal; close() is what runs the exit
 * animation. Both animations report their start and end to that listener under this fragment's
 * tag, and the presenter and resource handler are injected through the fragment injector
 * component.
 */
package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import javax.inject.Inject


import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.DropDownController
import pch.apps.libraries.ui.drop_down.ObservableScrollView
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.user_level.UserLevelDropDownPresenter
import pch.apps.pchslots.mvp.view.drop_down.UserLevelDropDownView
import pch.apps.pchslots.ui.base.BaseFragment

import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import timber.log.Timber

class UserLevelDropDownFragment : BaseFragment<UserLevelDropDownView,
        FragmentInjectorComponent>(), UserLevelDropDownView, DropDown {

    @Inject
    lateinit var mPresenter: UserLevelDropDownPresenter

    @Inject
    lateinit var mResourceHandler : ResourceHandler

    private var mDropDownController: DropDownController? = null
    private var mOpenAnim: Animator? = null
    private var mCloseAnim: Animator? = null
    /**
     * Null when the host context does not implement DropDownModalListener; every use goes through
     * ?. so modal events are then dropped.
     */
    private var mDropDownModalListener: DropDownModalListener? = null
    /**
     * Set when close() starts and never reset, so from then on onManualScroll reports that
     * scrolling must stop.
     */
    private var mIsClosing: Boolean = false

    /**
     * Drag fraction recorded only when a drag triggers closing; it shortens the close animation,
     * and stays 0 otherwise.
     */
    private var mCurrentRelativeScroll = 0f

    /**
     * Passed as the last argument of onModalAnimationFinished when the close animation ends.
     */
    private var mForceClosing = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes the cast throw ClassCastException,
        // which is caught and turned into null; a null context also gives null.
        mDropDownModalListener = try {
            this.context as DropDownModalListener?
        } catch (ex: ClassCastException) {
            Timber.d("Modal Listener not attached!! Opening/Closing events won't be handled externally!")
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller needs a context at creation but can only be bound to the scroll view once
        // the view exists, in onActivityCreated.
        mDropDownController = DropDownController(context!!)
    }

    override val layoutId: Int
        get() = R.layout.layout_user_level_dropdown

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDropDownController?.apply {
            init(requireView().findViewById<ObservableScrollView>(R.id.dropDownScrollView)!!, false)
            manualScrollListener = object : DropDownController.ManualScrollListener {
                override fun onManualScroll(relativeScroll: Float): Boolean {
                    return this@UserLevelDropDownFragment.onManualScroll(relativeScroll)
                }
            }
            setLayoutListener(object : DropDownController.LayoutListener {
                // Opening waits for this callback instead of starting as soon as the view is
                // created.
                override fun onPassed() {
                    this@UserLevelDropDownFragment.open()
                }
            })
        }
    }

    // Requests closing once dragged past half way; returns whether scrolling may go on
    private fun onManualScroll(relativeScroll: Float): Boolean {
        // For example, a drag fraction of 0.6 stores 0.6 and requests closing once; the mIsClosing
        // guard stops repeated requests while the drag goes on.
        if (relativeScroll > .5f && !mIsClosing) {
            mCurrentRelativeScroll = relativeScroll
            onCloseRequested()
        }
        return !mIsClosing
    }

    private fun open() {
        // Runs a full-length (600 ms) scroll animation; its end tells the listener that opening
        // finished, with false as the last argument.
        mOpenAnim = mDropDownController!!.createScrollAnimator(ANIM_OPEN_CLOSE_DURATION, 0,
                true)
        mOpenAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mDropDownModalListener?.onModalAnimationStarted(tag, true)
            }

            override fun onAnimationEnd(animation: Animator) {
                mDropDownModalListener?.onModalAnimationFinished(tag, true, null, false)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        mOpenAnim?.start()
    }

    /**
     * Listeners are removed before cancel() so that cancelling does not report the modal as
     * finished for a fragment being destroyed.
     */
    override fun onDestroy() {
        mOpenAnim?.apply {
            removeAllListeners()
            cancel()
        }
        mCloseAnim?.apply {
            removeAllListeners()
            cancel()
        }
        super.onDestroy()
    }

    // Null until the presenter has been injected
    override fun getPresenter(): Presenter<UserLevelDropDownView>? =
            if (::mPresenter.isInitialized) mPresenter else null

    override fun getPresenterView(): UserLevelDropDownView = this

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time the fragment is shown.
        mPresenter.onInit()
    }

    override fun useButterKnife(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickEvents()
        // SRC_IN keeps the background's shape and replaces its colour with green_st.
        requireView().findViewById<AnimatedButton>(R.id.closeBtn)!!
                .background.setColorFilter(
                        ContextCompat.getColor(view.context, R.color.green_st),
                        PorterDuff.Mode.SRC_IN)
    }

    private fun setupClickEvents() {
        // The action codes must match ClickHandler: 0 is "learn more", 1 is close.
        requireView().findViewById<TextView>(R.id.learnMoreBtn)!!.setOnClickListener(ClickHandler(0, this))
        requireView().findViewById<AnimatedButton>(R.id.closeBtn)!!.setOnClickListener(ClickHandler(1, this))
    }

    override fun close() {
        mIsClosing = true
        // The close animation covers only the part not yet dragged: after a drag to 0.7 it lasts
        // (1 - 0.7) * 600 = 180 ms, and without a drag it lasts the full 600 ms.
        val remainingAnimDuration = ((1 - mCurrentRelativeScroll) * ANIM_OPEN_CLOSE_DURATION).toLong()
        mCloseAnim = mDropDownController?.createScrollAnimator(remainingAnimDuration,
                    0, false)
        mCloseAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mDropDownModalListener?.onModalAnimationStarted(tag, false)
            }

            override fun onAnimationEnd(animation: Animator) {
                mDropDownModalListener?.onModalAnimationFinished(tag, false, null, mForceClosing)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        mCloseAnim?.start()
    }

    override fun forceClose() {
        // The flag is set before the request so the finished event can report the close as forced.
        mForceClosing = true
        onCloseRequested()
    }

    override fun closeModal() {
        onCloseRequested()
    }

    /**
     * Internal so ClickHandler can reach it; it does not animate anything and does nothing if no
     * listener is attached.
     */
    internal fun onCloseRequested() {
        mDropDownModalListener?.dismissModal(false)
    }

    override fun setContent(content: UserLevelDropDownView.Content) {
        // levelLabel is used as a colour string; Color.parseColor throws IllegalArgumentException
        // if it cannot parse it.
        val levelColor = Color.parseColor(content.levelLabel)
        requireView().findViewById<ImageView>(R.id.levelImg)!!
                .setImageResource(mResourceHandler.getResourceId("user_level_${content.levelImageUrl.toLowerCase()}"))
        requireView().findViewById<View>(R.id.bottomLine)!!.setBackgroundColor(levelColor)
        requireView().findViewById<TextView>(R.id.nameLbl)!!.setTextColor(levelColor)
        requireView().findViewById<TextView>(R.id.amountsLbl)!!.setTextColor(levelColor)
        requireView().findViewById<TextView>(R.id.nameLbl)!!.text = content.name.toUpperCase()

        // The max level shows only the minimum token amount; the other branch requires maxTokens
        // to be non-null.
        if (content.isMaxLevel) {
            requireView().findViewById<TextView>(R.id.amountsLbl)!!.text =
                    getString(R.string.max_elite_drop_down_amounts, StringUtils.formatNumber(content.minTokens))
        } else {
            requireView().findViewById<TextView>(R.id.amountsLbl)!!.text =
                    getString(R.string.user_level_drop_down_amounts,
                    StringUtils.formatNumber(content.minTokens), StringUtils.formatNumber(content.maxTokens!!))
        }
        requireView().findViewById<TextView>(R.id.descriptionLbl)!!.text = content.description
        // TextView reports 0 lines until it is laid out, so the line count is read in a posted
        // runnable and kept as the minimum line count.
        requireView().findViewById<TextView>(R.id.descriptionLbl)!!.post {
            requireView().findViewById<TextView>(R.id.descriptionLbl)!!.minLines =
                    requireView().findViewById<TextView>(R.id.descriptionLbl)!!.lineCount
        }

    }

    override fun openLearnMoreDialog(url: String) {
        // The URL comes from the presenter, which receives the click through onLearnMoreClicked.
        GenericWebViewDialog(requireActivity(), url, null).show()
    }

    override fun showError(errorId: Int) {
        // The helper may return null, and then no popup is shown.
        createErrorWrapper(this, mResourceHandler, errorId)?.popup?.show()
    }

    override fun showError(errorId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, mResourceHandler, errorId, optionLabel, callback)?.popup?.show()
    }

    /**
     * The fragment is passed as Any and cast on each click. For "learn more", dismissal is
     * requested before the presenter is told about the click.
     */
    class ClickHandler(private val action: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    (fragment as UserLevelDropDownFragment).onCloseRequested()
                    (fragment as UserLevelDropDownFragment).mPresenter.onLearnMoreClicked()
                }
                1 -> (fragment as UserLevelDropDownFragment).onCloseRequested()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The fragment component comes from the hosting activity's component.
     */
    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    /**
     * Fills mPresenter and mResourceHandler; getPresenter returns null until this has run.
     */
    override fun inject(component: FragmentInjectorComponent) {
        component.injectUserLevelDropDownFragment(this)
    }

    companion object {
        /**
         * Full scroll duration in milliseconds; close() scales it by the part of the scroll not
         * yet dragged.
         */
        const val ANIM_OPEN_CLOSE_DURATION = 600L
    }
}
