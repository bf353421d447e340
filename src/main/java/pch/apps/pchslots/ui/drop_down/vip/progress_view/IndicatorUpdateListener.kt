/*
 * Update listener that moves the indicator to each animated progress value, so the marker follows
 * the running animation.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.ValueAnimator

/**
 * Moves the indicator along the ring to the animated progress value.
 */
class IndicatorUpdateListener(
    private val indicator: ProgressIndicatorView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values; any other type throws ClassCastException.
        indicator.moveTo(animation.animatedValue as Float)
    }
}
