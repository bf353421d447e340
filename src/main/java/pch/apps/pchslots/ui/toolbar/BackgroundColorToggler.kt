/*
 * Animates a view's background between an on colour and an off colour, with implementers supplying
 * the view, both colours and the next target; animateColorTo stores the target as currentColor
 * before the fade starts, so isToggledOn and targetColor report the new state at once and a call
 * made during a fade heads back the other way.
 */
package pch.apps.pchslots.ui.toolbar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View

interface BackgroundColorToggler {
    val animatedView: View
    var currentColor: Int
    val onColor: Int
    val offColor: Int
    val targetColor: Int
    val isToggledOn: Boolean

    /**
     * The default only starts the fade; delay and duration are in milliseconds, as ValueAnimator
     * takes them.
     */
    fun toggleBackgroundColor(delay: Long, duration: Long) {
        animateColorTo(delay, duration)
    }

    /**
     * Fades the view's background from the current colour to [targetColor], which then becomes
     * the current one.
     */
    fun animateColorTo(delay: Long, duration: Long) {
        val from = currentColor
        val to = targetColor
        currentColor = to
        ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
            startDelay = delay
            this.duration = duration
            addUpdateListener { animatedView.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }
}
