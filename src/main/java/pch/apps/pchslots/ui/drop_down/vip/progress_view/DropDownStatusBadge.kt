/*
 * Adds the animated badge change that CustomerProgressView plays after the ring progress in
 * runStatusAnimation. createBadgeAnimation builds a set but does not start it. The set fades the
 * badge out, moves its container, then slides and fades it back in. The badge data changes only
 * when that last step ends.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import pch.apps.libraries.ui.common.StatusBadgeView
import pch.apps.libraries.ui.common.UserBadgeData

/**
 * StatusBadgeView for the drop down, with an animated badge change.
 */
class DropDownStatusBadge : StatusBadgeView{

    private var customerProgressListener: CustomerProgressListener?          = null

    val glowingDurationMs = 150

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    // Fades the badge out, moves it and fades it back in with the new badge data
    fun createBadgeAnimation(userBadgeData: UserBadgeData): Animator{

        val animatorSet = AnimatorSet()
        val fadeOut     = animateAlpha(1f, 0f, 500)
        val slideUp     = animateProperty(getBadgeContainer(), "y", 15f, 0)
        val slideDown   = animateProperty(getBadgeContainer(), "y", 0f, 500)

        val revive = AnimatorSet().apply {
            this.playTogether(slideDown)
            this.playTogether(animateAlpha(0f, 1f, 500))
            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only when revive ends, so the new badge is set after the fade back in
                    // has finished.
                    setUpBadge(userBadgeData)
                }
            })
        }

        // Each step starts when the one before it ends. So a startDelay on the returned set, as
        // runStatusAnimation sets, delays the fade-out first.
        animatorSet.playSequentially(
            fadeOut,
            slideUp,
            revive
        )

        return animatorSet
    }

    fun setCustomerProgressListener(listener: CustomerProgressListener){
        customerProgressListener = listener
    }
}
