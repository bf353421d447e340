/*
 * Swaps the token earner's status indicator to the complete drawable when the animator this
 * listener is attached to fires.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import pch.apps.libraries.slotcommons.R

/**
 * When the indicator turns back from edge-on, it shows the complete image. The durations are not
 * used.
 */
class IndicatorFlipEndListener(private val statusView: ProgressStatusView, flipDuration: Long, startDelay: Long) :
    AnimatorListenerAdapter() {

    /**
     * Runs at animation start, not end; the view found under R.id.indicator must be an ImageView
     * or the cast throws.
     */
    override fun onAnimationStart(animation: Animator) {
        (statusView.findCachedView(R.id.indicator) as ImageView).setImageResource(R.drawable.token_earner_complete)
    }
}
