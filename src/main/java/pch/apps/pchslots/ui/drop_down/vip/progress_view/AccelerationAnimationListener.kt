/*
 * Finishes the accelerating status animation. runAccelerationAnimation attaches it to the set that
 * plays the ring progress and then the badge change. When that whole set ends, it schedules the
 * fragment's automatic dismiss, if that is enabled.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.Animator
import pch.apps.pchslots.ui.drop_down.vip.VipStatusFragmentListener
import timber.log.Timber

/**
 * Listener for changes in animation state.
 */
class AccelerationAnimationListener(
    private val progressView: CustomerProgressView
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Without a listener from setOnAnimationListener, nothing is scheduled.
        val liter = this.progressView.animationListener as VipStatusFragmentListener? ?: return
        Timber.d("onAccelerationAnimationComplete")
        // Callback when the acceleration animation is complete
        if (liter.vipStatusFragment.mAutomaticDismissEnable) {
            liter.vipStatusFragment.scheduleAutomaticDismiss()
        }
    }

}
