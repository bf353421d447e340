/*
 * Renders one character of the counter as a text view that builds two animations on demand: a
 * short vertical bounce and an intro slide along x. Building the intro records the character's
 * laid-out position. reset hides the view and moves it back to that position, so the intro must be
 * built after layout for reset to restore a real position.
 */
package pch.apps.pchslots.ui.toolbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener

internal class CounterCharacter : AppCompatTextView {
    private var originalPosition: PointF? = null

    private val currentPosition: PointF
        get() = PointF(x, y)

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * Moves through three translationY keyframes: 4.2% of the height down, the same distance up,
     * then back to rest, so a 50 px character goes 2.1, -2.1, 0. Before layout the height is 0 and
     * nothing moves.
     */
    fun getBouncingAnimation(delay: Long, duration: Long): Animator {
        val animator = ObjectAnimator.ofFloat(
            this, TextView.TRANSLATION_Y, 0.042f * height, -0.042f * height, 0f).apply {
                this.duration = duration
                startDelay = delay
        }
        return animator
    }

    /**
     * The view becomes visible only when the slide actually starts, after delay plus introDelay,
     * so characters appear one by one. originalPosition is set on the line before, so the non-null
     * assertion holds.
     */
    fun getIntroAnimation(fromX: Float, delay: Long, introDelay: Long, duration: Long): Animator {
        setOriginalPosition()
        val set = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(this, TextView.X, fromX, originalPosition!!.x).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            startDelay = delay + introDelay
            addListener(object : SimpleStartAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        }
        set.play(animator)
        return set
    }

    /**
     * The position is restored only when an intro was built; otherwise only the visibility
     * changes.
     */
    fun reset() {
        visibility = View.INVISIBLE
        originalPosition?.let {
            x = it.x
            y = it.y
        }
    }

    fun setOriginalPosition() {
        originalPosition = currentPosition
    }
}
