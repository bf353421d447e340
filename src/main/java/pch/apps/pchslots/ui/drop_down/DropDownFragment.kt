/*
 * Abstract base fragment that shows a subclass layout inside a scrollable drop-down panel over a
 * dimming bar, and opens or closes the panel by animating its scroll offset. onCreateView inflates
 * the shared outer layout, puts the subclass layout inside it and binds the views.
 * onActivityCreated gets the presenter, sizes the layout and sets up drag-to-dismiss. adjustLayout
 * waits for matching sizes, then scrollToBottom pushes the content out of view, and refresh calls
 * the presenter's onViewReady after the next layout. The host activity learns of animation starts
 * and ends and of dismissals through DropDownModalListener, and cleanAnimations cancels running
 * animators when the view is destroyed.
 */
package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.ObservableScrollView
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.drop_down.DropDownPresenter
import pch.apps.pchslots.mvp.view.drop_down.DropDownView
import pch.apps.pchslots.ui.base.BaseFragment
import timber.log.Timber

/**
 * Subclasses supply the inner layout, the open and close animators, the presenter and the
 * manual-close flag, while layoutId is fixed to the shared outer layout.
 */
abstract class DropDownFragment<T : DropDownView> : BaseFragment<T, FragmentInjectorComponent>(),
    DropDownView, DropDown {

    @BindView(R.id.fl_parent_placeholder)
    lateinit var mParentPlaceholderView: View

    @BindView(R.id.barWrapper)
    lateinit var barWrapper: RelativeLayout

    @BindView(R.id.fl_drop_down)
    lateinit var mDropDownFL: FrameLayout

    @BindView(R.id.fl_main_container)
    lateinit var mMainContainer: FrameLayout

    @BindView(R.id.scroll_drop_down)
    lateinit var mScrollDropDown: ObservableScrollView

    @BindView(R.id.scroll_drop_down_content)
    lateinit var mScrollDropDownContent: View

    /**
     * Passed to the host only when a close animation ends, and stays null unless something assigns
     * it.
     */
    @JvmField
    var mCameFromQueuePath: String? = null

    lateinit var mDropDownPresenter: DropDownPresenter<T>

    /**
     * Holds the latest animator from openAnimator or closeAnimator, and each start replaces it.
     */
    @JvmField
    var mInProgressAnim: Animator? = null

    /**
     * Holds the most recent scroll animator, which each getDropDownAnimator call overwrites, so
     * cleanAnimations cancels only the last one.
     */
    @JvmField
    var mDropDownAnimator: ValueAnimator? = null

    lateinit var mUnBinder: Unbinder

    /**
     * Set in onAttach by casting the host context, so a host that doesn't implement
     * DropDownModalListener makes attach throw ClassCastException.
     */
    @JvmField
    var mListener: DropDownModalListener? = null

    @get:LayoutRes
    abstract val layoutInnerView: Int

    abstract fun openAnimator(): Animator?

    abstract fun closeAnimator(): Animator?

    abstract val isManualCloseEnabled: Boolean

    abstract val dropDownPresenter: DropDownPresenter<T>

    abstract override fun showError(message: Int)

    abstract override fun showError(message: Int, actionText: String, action: () -> Unit)

    /**
     * When disabled, the installed listener consumes every touch, so the user can neither scroll
     * nor drag the panel closed.
     */
    private fun enableManualClosing(enable: Boolean) {
        mScrollDropDown.setOnTouchListener(getScrollTouchListener(enable))
        mScrollDropDown.isVerticalScrollBarEnabled = enable
        mScrollDropDown.isHorizontalScrollBarEnabled = enable
        mScrollDropDown.setWillNotDraw(false)
    }

    /**
     * Animates scrollY linearly from wherever it is now, to 0 when opening or past the container
     * when closing, and keeps the animator in mDropDownAnimator so it can be cancelled.
     */
    private fun getDropDownAnimator(
        duration: Long,
        delay: Long,
        open: Boolean
    ): Animator {

        // closing scrolls the dropdown past 1.5 times the measured container height
        mMainContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val from = mScrollDropDown.scrollY
        // Measuring with UNSPECIFIED gives the content's natural height; for example, 800 gives a
        // target of 1200, and a half-dragged panel closes from its current offset.
        val to = if (open) 0 else (mMainContainer!!.measuredHeight * 1.5f).toInt()
        mDropDownAnimator = ValueAnimator.ofInt(from, to)
        mDropDownAnimator!!.addUpdateListener {
            if (this::mScrollDropDown.isInitialized)
                mScrollDropDown.scrollTo(
                    0,
                    (it as ValueAnimator).getAnimatedValue() as Int
                )
        }
        mDropDownAnimator!!.setDuration(duration)
        mDropDownAnimator!!.startDelay = delay
        mDropDownAnimator!!.interpolator = LinearInterpolator()

        return mDropDownAnimator as ValueAnimator

    }

    /**
     * Blends barWrapper's background between transparent and dimmer_black with ArgbEvaluator, so
     * colour and alpha change together.
     */
    open fun getBackgroundDarkenAnimator(duration: Long, delay: Long, fadeOut: Boolean): Animator {
        val animator = ValueAnimator()

        val colorNoAlpha = ContextCompat.getColor(requireContext(), R.color.transparent)
        val fullAlpha = ContextCompat.getColor(
            requireContext(),
            R.color.dimmer_black
        )

        // fadeOut true runs from dark to transparent, and false runs from transparent to dark.
        animator.setIntValues(
            if (fadeOut) fullAlpha else colorNoAlpha,
            if (!fadeOut) fullAlpha else colorNoAlpha
        )
        animator.setEvaluator(ArgbEvaluator())
        animator.addUpdateListener {
            if (this::barWrapper.isInitialized) {
                barWrapper!!.setBackgroundColor(it!!.animatedValue as Int)
            }
        }

        animator.duration = duration
        animator.startDelay = delay
        return animator
    }

    open fun getDropDownOpenAnimator(duration: Long, delay: Long): Animator {
        return getDropDownAnimator(duration, delay, true)
    }

    open fun getDropDownCloseAnimator(duration: Long, delay: Long): Animator {
        return getDropDownAnimator(duration, delay, false)
    }

    /**
     * Returning true on ACTION_UP stops the ScrollView from handling the release itself, and
     * returning false for every other event leaves normal drag scrolling working.
     */
    private fun getScrollTouchListener(enable: Boolean): View.OnTouchListener {

        return View.OnTouchListener { view, event ->

            if (!enable) return@OnTouchListener true


            // on release, dismiss when dragged past half of the container, otherwise snap back
            when {
                event.action == MotionEvent.ACTION_UP -> {

                    mMainContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val max = mMainContainer.height
                    val y = mScrollDropDown.scrollY

                    // Uses the laid-out height: with a 1000 px container, releasing at scrollY 600
                    // dismisses, while releasing at 400 smooth-scrolls back to 0.
                    if (y > max / 2) {
                        dismiss()
                    } else {
                        mScrollDropDown.smoothScrollTo(0, 0)
                    }

                    return@OnTouchListener true

                }

                else -> return@OnTouchListener false
            }



        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the host activity to implement DropDownModalListener.
        mListener = context as DropDownModalListener
    }

    /**
     * The presenter must be assigned before initDropDown, because the layout chain it starts ends
     * in refresh calling mDropDownPresenter.onViewReady; the views are already bound in
     * onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDropDownPresenter = dropDownPresenter
        initDropDown()

        enableManualClosing(isManualCloseEnabled)
    }

    /**
     * Drops the scroll view's ABOVE rule and gives it a 10dp bottom margin after the layout
     * listeners are attached.
     */
    private fun initDropDown() {
        adjustLayout()
        val params = mScrollDropDown!!.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.ABOVE)
        params.bottomMargin = resources
            .getDimensionPixelOffset(R.dimen.dimen_10dp)
        mScrollDropDown!!.layoutParams = params
    }

    /**
     * A one-shot layout listener, so onViewReady runs once, after the layout pass that
     * requestLayout triggers on barWrapper.
     */
    private fun refresh() {


        barWrapper!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {

                barWrapper!!.removeOnLayoutChangeListener(this)

                mDropDownPresenter.onViewReady()

            }
        })

        barWrapper!!.invalidate()
        barWrapper!!.requestLayout()

    }

    /**
     * Makes the placeholder screen-tall, and on every layout of barWrapper resizes the main
     * container to the scroll view's height until both sizes match; for example, with a 1920 px
     * screen and a 1500 px scroll view, the container is set to 1500, and the next pass removes
     * the listener and calls scrollToBottom.
     */
    open fun adjustLayout() {

        val metrics = requireContext().resources.displayMetrics
        val maxHeight = metrics.heightPixels

        barWrapper!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {

                val height = mScrollDropDown!!.height

                val dropDownSet =
                    height > 0 && mMainContainer!!.height == height
                val dimensionSet = mParentPlaceholderView!!.height == maxHeight

                if (dropDownSet && dimensionSet) {

                    // don't listen any more, need to call once the ScrollView layout is adjusted.
                    barWrapper!!.removeOnLayoutChangeListener(this)

                    scrollToBottom()
                } else if (height > 0 && mMainContainer!!.height != height) {
                    mMainContainer!!.layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                }
            }
        })

        mParentPlaceholderView!!.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight)
    }

    override fun onStop() {
        super.onStop()
    }

    open fun _destroyView() {
        // Passes whether the current open or close animator is still running, which decides if
        // cleanAnimations cancels it.
        cleanAnimations(if (mInProgressAnim != null) mInProgressAnim!!.isRunning else false)
    }

    /**
     * Animators and the touch listener are cleared before unbinding, so no callback touches views
     * after the fragment lets go of them.
     */
    override fun onDestroyView() {
        _destroyView()
        mScrollDropDown.setOnTouchListener(null)

        mUnBinder.unbind()
        super.onDestroyView()
    }

    /**
     * Scrolls by the content height, then waits until scrollY reaches the container height before
     * showing the scroll view and running refresh once.
     */
    private fun scrollToBottom() {
        mScrollDropDown.addOnScrollChangeListener(object : ObservableScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: View, x: Int, y: Int, oldX: Int, oldY: Int) {
                if (mScrollDropDown.scrollY >= mMainContainer!!.height) {

                    // remove ourself
                    mScrollDropDown.removeOnScrollChangeListener(this)

                    mScrollDropDown.visibility = View.VISIBLE


                    refresh()


                }
            }
        })

        mScrollDropDown.scrollTo(0, mScrollDropDownContent!!.height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding is done below against the outer view, so views from both the outer and the inner
        // layout are bound in a single call.
        bindOnViewCreated(false)

        // the outer dropdown layout
        val outerView = super.onCreateView(inflater, container, savedInstanceState)!!

        // container that holds the inner / content view
        val innerView = outerView!!.findViewById<FrameLayout>(R.id.activity_dropdown_target)

        // inflate it inside outer view
        inflater.inflate(layoutInnerView, innerView)

        // bind it
        mUnBinder = ButterKnife.bind(this, outerView!!)

        return outerView
    }

    /**
     * Leaves cancel and repeat as no-ops, so the listeners below only override start and end.
     */
    abstract inner class AnimListener : Animator.AnimatorListener {

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }
    }

    /**
     * Strips listeners before cancelling, so cancelled animators, including each child of an
     * AnimatorSet, send no end callback to mListener; a finished mInProgressAnim is kept, while
     * mDropDownAnimator is always cancelled and cleared.
     */
    open fun cleanAnimations(isRunning: Boolean) {
        if (mInProgressAnim != null && isRunning) {

            val setAnim = mInProgressAnim as? AnimatorSet
            if (setAnim != null) {
                val c = setAnim!!.childAnimations
                if (c != null) {
                    Timber.d("mInProgressAnim onPause has %s children animations", c.size)
                    for (d in c) {
                        d!!.removeAllListeners()
                        d!!.cancel()
                    }
                }
            }

            mInProgressAnim!!.removeAllListeners()
            mInProgressAnim!!.cancel()

            mInProgressAnim = null
        }

        if (mDropDownAnimator != null) {
            mDropDownAnimator!!.removeAllUpdateListeners()
            mDropDownAnimator!!.cancel()
            mDropDownAnimator = null
        }
    }

    final override fun createComponent(
        activityInjector: ActivityInjectorComponent
    ): FragmentInjectorComponent {
        return activityInjector.getFragmentInjector()
    }

    /**
     * openAnimator must return non-null, or the !! throws; the host gets opening true and a null
     * queue path.
     */
    final override fun startOpenAnimation() {
        mInProgressAnim = openAnimator()



        mInProgressAnim!!.addListener(object : AnimListener() {
            override fun onAnimationEnd(animator: Animator) {

                if (mListener != null) {
                    mListener!!.onModalAnimationFinished(tag, true, null, false)

                }

            }

            override fun onAnimationStart(animator: Animator) {
                if (mListener != null) {
                    mListener!!.onModalAnimationStarted(tag, true)
                }
            }
        })
        mInProgressAnim!!.start()

    }

    /**
     * close and open only delegate to the presenter and start no animation themselves.
     */
    override fun close() {
        mDropDownPresenter.hide()
    }

    fun open() {
        mDropDownPresenter.show()
    }

    /**
     * Same flow as opening, but the host gets opening false and mCameFromQueuePath when it ends.
     */
    final override fun startCloseAnimation() {
        mInProgressAnim = closeAnimator()



        mInProgressAnim!!.addListener(object : AnimListener() {
            override fun onAnimationEnd(animator: Animator) {
                if (mListener != null) {
                    mListener!!.onModalAnimationFinished(tag, false,
                        mCameFromQueuePath, false)
                }

            }

            override fun onAnimationStart(animator: Animator) {
                if (mListener != null) {
                    mListener!!.onModalAnimationStarted(tag, false)

                }
            }
        })
        mInProgressAnim!!.start()

    }

    final override val layoutId: Int
        get() = R.layout.activity_dropdown

    /**
     * Throws if called while the fragment is detached, since mListener is null before onAttach.
     */
    fun dismiss() {
        mListener!!.dismissModal(false)
    }

    companion object {
        const val ANIM_BASE_DURATION = 600L
    }


}
