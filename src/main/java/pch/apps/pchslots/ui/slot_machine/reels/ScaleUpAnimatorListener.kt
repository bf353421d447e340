/*
 * Animator listener that removes a finished symbol pulse from the reel's tracked animators.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Drops the finished symbol pulse from the reel's tracked animators.
 */
class ScaleUpAnimatorListener(private val animator: Animator, private val reel: Reel, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Removes the stored animator rather than the callback's argument, and does nothing when
        // the reel has no list.
        reel.animators?.remove(animator)
    }
}
