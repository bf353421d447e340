/*
 * Implements every Animator.AnimatorListener callback as a no-op, so an anonymous subclass
 * overrides only the ones it needs.
 */
package pch.apps.pchslots.ui.animation

import android.animation.Animator

/**
 * Animator listener with empty callbacks; subclasses override only those they need.
 */
abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
