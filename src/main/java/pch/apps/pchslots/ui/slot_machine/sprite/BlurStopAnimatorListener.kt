/*
 * Animator listener that pauses the blur sprite when the fade animation ends; this also happens
 * after a cancel, which Android reports as an end too.
 */
package pch.apps.pchslots.ui.slot_machine.sprite

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Pauses the blur sprite once it has faded out over its stopped reel.
 */
class BlurStopAnimatorListener(private val sprite: ReelBlurSprite, private val duration: Long, private val startDelay: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        sprite.onPause()
    }
}
