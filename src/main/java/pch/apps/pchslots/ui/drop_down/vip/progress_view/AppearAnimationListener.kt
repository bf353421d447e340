/*
 * Animator listener that moves the indicator to startProgress on its ring when the pop-in
 * animation starts; repeat, cancel and end do nothing.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.Animator

/**
 * Places the indicator on the ring at the starting progress as it pops in.
 */
class AppearAnimationListener(
    private val indicator: ProgressIndicatorView,
    popDuration: Long,
    private val startProgress: Float
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}

    /**
     * This runs before the animation's first frame, so the indicator already sits at the starting
     * angle as it pops in.
     */
    override fun onAnimationStart(animation: Animator) {
        indicator.moveTo(startProgress)
    }
}
