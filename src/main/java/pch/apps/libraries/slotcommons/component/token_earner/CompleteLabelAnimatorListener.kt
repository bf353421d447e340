/*
 * Animator listener that makes the tvComplete label inside the given ProgressStatusView visible as
 * soon as the animation it is attached to starts; its end, cancel and repeat callbacks do nothing.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.animation.Animator
import android.view.View
import android.widget.TextView
import pch.apps.libraries.slotcommons.R

class CompleteLabelAnimatorListener(private val statusView: ProgressStatusView, animationShowDuration: Long) : Animator.AnimatorListener {

    /**
     * The label is reached through the status view's id cache, so the status view must already
     * have inflated it.
     */
    override fun onAnimationStart(animation: Animator) {
        (statusView.findCachedView(R.id.tvComplete) as TextView).visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
