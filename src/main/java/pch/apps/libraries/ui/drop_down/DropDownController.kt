/*
 * Sets up a drop down layout. init checks that the scroll view's first child is a vertical
 * LinearLayout, registers layout-change listeners on both views and a touch listener on the scroll
 * view, and appends a spacer view to the container. The spacer's height comes from
 * scrollView.height at the moment init runs, so it is 0 if the scroll view has not yet been laid
 * out. tryPassCheck reads the internal manualScrolling and scrollIdle flags; once both are true it
 * sets checkPassed, hides the scroll view and runs a zero-length scroll animation. init must run
 * before tryPassCheck or createScrollAnimator, because both read the lateinit scrollView.
 */
package pch.apps.libraries.ui.drop_down

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import pch.apps.libraries.ui.R
import unnamed.DropDownLayoutListener

/**
 * Controls the scroll view and its vertical main container in a drop down layout.
 */
class DropDownController internal constructor(context: Context) {

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var scrollView: ObservableScrollView
    /**
     * Created with the controller and given a resource id; init appends it to mainContainer, and
     * createScrollAnimator uses its y position as a scroll target.
     */
    val fakeBottomView = View(context).apply { id = R.id.drop_down_fake_bottom_view }
    lateinit var mainContainer: LinearLayout

    /**
     * If the check has already passed, onPassed fires immediately, so a listener registered late
     * still gets the callback.
     */
    fun setLayoutListener(layoutListener: LayoutListener) {
        this.layoutListener = layoutListener
        if (checkPassed) layoutListener.onPassed()
    }

    internal var layoutListener: LayoutListener? = null
    var manualScrollListener: ManualScrollListener? = null

    internal var checkPassed = false
    internal var scrollIdle = false
    internal var manualScrolling = false

    internal fun init(scrollView: ObservableScrollView, scrollToBottom: Boolean) {
        // A first child of any other type makes the cast fail; that failure is rethrown as
        // IllegalArgumentException.
        val mainContainer = try {
            scrollView.getChildAt(0) as LinearLayout

        } catch (e: ClassCastException) {
            throw IllegalArgumentException("A Linear Layout is required as the ONLY child of the scroll view")
        }

        // A LinearLayout with horizontal orientation is rejected as well.
        if (mainContainer.orientation != LinearLayout.VERTICAL) {
            throw IllegalArgumentException("A Linear Layout is required as the ONLY child of the scroll view, and it has to be VERTICAL orientated")
        }

        this.scrollView = scrollView
        this.mainContainer = mainContainer

        // The scroll view and the container each get their own listener instance, with 0 passed
        // for the scroll view and 1 for the container.
        scrollView.addOnLayoutChangeListener(
                DropDownLayoutListener(
                        0,
                        this,
                        scrollToBottom
                )
        )
        mainContainer.addOnLayoutChangeListener(
                DropDownLayoutListener(
                        1,
                        this,
                        scrollToBottom
                )
        )

        scrollView.setOnTouchListener(DropDownTouchListener(this))

        // Fake bottom view as tall as the scroll view
        mainContainer.addView(
                fakeBottomView,
                LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        scrollView.height
                )
        )
    }

    /**
     * The listener to call once the check has passed.
     */
    interface LayoutListener {
        fun onPassed()
    }

    /**
     * The listener for manual scrolling.
     */
    interface ManualScrollListener {
        /**
         * @param distance How much we've scrolled.
         */
        fun onManualScroll(distance: Float): Boolean
    }

    companion object {

        /**
         * When both manual scrolling and scroll idle are set, marks the check as passed,
         * hides the scroll view and starts the scroll animation.
         *
         * @param controller The [DropDownController] we're trying to pass.
         */
        fun tryPassCheck(controller: DropDownController, toBottom: Boolean) {
            // Both flags must be true; calling this earlier does nothing, and the method can be
            // called again later.
            if (controller.manualScrolling && controller.scrollIdle) {
                controller.checkPassed = true
                // The scroll view is hidden before the animator jumps its scroll position.
                controller.scrollView.visibility = View.INVISIBLE
                // Zero duration and zero delay make the scroll finish at once;
                // OnCheckPassedListener is attached to react to the animation events.
                controller.createScrollAnimator(0, 0, toBottom).apply {
                    addListener(OnCheckPassedListener(controller))
                }.start()
            }
        }
    }

    internal fun createScrollAnimator(
            duration: Long,
            startDelay: Long,
            toBottom: Boolean
    ): Animator {
        // Runs from the current scrollY to 0 when toBottom is true, or to the spacer's y
        // otherwise; for example, scrollY 300 with the spacer at y 1200 and toBottom false
        // animates 300 to 1200.
        return ValueAnimator.ofInt(
                scrollView.scrollY,
                if (toBottom) 0 else fakeBottomView.y.toInt()
        ).apply {
            // On every frame the scroll view is moved to the current animated value.
            addUpdateListener { scrollView.smoothScrollTo(0, animatedValue as Int) }

            this.duration = duration
            this.startDelay = startDelay
            interpolator = LinearInterpolator()
        }
    }
}
