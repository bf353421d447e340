/*
 * Sends only the end callback to the abstract onEnd, while start, cancel and repeat do nothing, so
 * a subclass writes a single method.
 */
package pch.apps.pchslots.ui.animation

import android.animation.Animator

/**
 * Animator listener for when only the end matters; a cancelled animation ends too.
 */
abstract class SimpleEndAnimatorListener : Animator.AnimatorListener {
    abstract fun onEnd(animation: Animator)

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        onEnd(animation)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
