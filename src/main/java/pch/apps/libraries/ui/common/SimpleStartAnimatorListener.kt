/*
 * Base animator listener that forces subclasses to handle start and gives end, cancel and repeat
 * empty bodies.
 */
package pch.apps.libraries.ui.common

import android.animation.Animator

/**
 * Animator listener for when only the start matters.
 */
abstract class SimpleStartAnimatorListener : Animator.AnimatorListener {
    abstract override fun onAnimationStart(animation: Animator)

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
