/*
 * Animator listener that, when its animation starts, widens the progressView image inside a
 * ProgressStatusView to fill its parent; the other callbacks are empty.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView
import pch.apps.libraries.slotcommons.R

class IndicatorFlipAnimatorListener(private val statusView: ProgressStatusView, animationShowDuration: Long) : Animator.AnimatorListener {

    /**
     * ProgressStatusView.onLayout narrows progressView to the indicator's width, and this sets it
     * back to MATCH_PARENT. Reassigning the params makes the view lay out again.
     */
    override fun onAnimationStart(animation: Animator) {
        val progressLayoutParams = (statusView.findCachedView(R.id.progressView) as ImageView).layoutParams
        progressLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        (statusView.findCachedView(R.id.progressView) as ImageView).layoutParams = progressLayoutParams
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
