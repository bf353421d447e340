/*
 * Token icon with a lock overlay, inflated from the locked token layout with child clipping off so
 * the overlay and its animation can draw past the bounds. The lock is exposed both as a view and
 * through a getter that builds a fresh scale-in animation on each access.
 */
package pch.apps.pchslots.ui.toolbar.token

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.StarBurstRemixView

class LockedToken : ConstraintLayout {
    companion object {
        const val ANIM_SCALE_DURATION = 400L
        const val ANIM_STAR_BURST_DURATION = 300L
    }

    /**
     * Declared lateinit, so reading it before it is assigned throws.
     */
    lateinit var starBurst: StarBurstRemixView

    constructor(context: Context) : super(context, null, 0) {
        inflate(context, R.layout.locked_token_view, this)
        this.clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        inflate(context, R.layout.locked_token_view, this)
        this.clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.locked_token_view, this)
        this.clipChildren = false
    }

    /**
     * Both getters throw if the layout lacks the view id.
     */
    val tokenIcon: TokenIcon
        get() = this!!.findViewById(R.id.tokenIcon)!!

    val tokenLockIcon: View
        get() = this.findViewById<ImageView>(R.id.ivLock)!!

    val tokenLockIconAnimation: Animator
        get() {
            // The keyframes are evenly spaced: over 400 ms the lock grows from 0 to 1.5 by 200 ms,
            // then settles to 1.0 at 400 ms.
            val scaleX = ObjectAnimator.ofFloat(
                this.findViewById<ImageView>(R.id.ivLock), View.SCALE_X,
                0.0f, 1.5f, 1.0f
            )
            scaleX.duration = ANIM_SCALE_DURATION
            val scaleY = ObjectAnimator.ofFloat(
                this.findViewById<ImageView>(R.id.ivLock), View.SCALE_Y,
                0.0f, 1.5f, 1.0f
            )
            scaleY.duration = ANIM_SCALE_DURATION

            val animatorSet = AnimatorSet()
            // X and Y scale in step, so the lock keeps its aspect ratio while it pops in.
            animatorSet.playTogether(
                scaleX,
                scaleY
            )

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    // Makes the lock visible as the set starts, while its scale begins at 0.
                    this@LockedToken.findViewById<ImageView>(R.id.ivLock)?.visibility = View.VISIBLE
                }
            })
            return animatorSet
        }
}
