package pch.apps.pchslots.ui.toolbar.token

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.toolbar.Icon

class TokenIcon : Icon {
    @JvmField
    var originalPosition: PointF? = null

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val customLayoutParams: LinearLayout.LayoutParams get() {
        val sizePx = resources.getDimensionPixelSize(R.dimen.tokens_icon_size)
        val linLayoutParam = LinearLayout.LayoutParams(
            sizePx,
            sizePx
        )
        return linLayoutParam
    }

    override fun setupImage() {
        image.setImageResource(R.drawable.token_icon_mystery)
    }

    private val currentPosition: PointF
        get() {
            return PointF(x, y)
        }

    /**
     * x offset of the image inside this icon
     */
    val backgroundOffsetX: Float
        get() = image.x

    fun setOriginalPosition() {
        // Stores a new PointF, so later moves of the view do not change the saved point.
        originalPosition = currentPosition
    }

    /**
     * the saved original position, or the current one if none was saved yet
     */
    fun getOriginalPosition(): PointF {
        // Falls back to the live x and y when setOriginalPosition was never called.
        return originalPosition ?: currentPosition
    }

    val iconSize: Float
        get() = image.width.toFloat()

    /**
     * animate from original position to the given X
     * @param startDelay wait for this much time, before starting the animation
     * @param xMiddle intermediate to start at before moving to endX location (at constant speed)
     */
    fun getIntroAnimation(
        startDelay: Long, xMiddle: Float, introInDuration: Long,
        xEnd: Float, introMoveDuration: Long,
        listener: ValueAnimator.AnimatorUpdateListener
    ): Animator {

        val firstStep = ObjectAnimator
            .ofFloat(this@TokenIcon, ViewGroup.X, getOriginalPosition().x, xMiddle)
        firstStep.duration = introInDuration
        firstStep.interpolator = AccelerateInterpolator()

        // Subtracting the image's x offset makes the image, not the container's edge, land on
        // xEnd; for example xEnd 300 and image x 12 put the icon's x at 288.
        val xToAlign = image.x
        val secondStep = ObjectAnimator
            .ofFloat(this@TokenIcon, ViewGroup.X, xMiddle, xEnd - xToAlign)
        secondStep.duration = introMoveDuration
        // This delay equals the first step's length, so the two steps run one after another even
        // though they are played together.
        secondStep.startDelay = introInDuration
        secondStep.interpolator = LinearInterpolator()
        // Only the constant-speed second step reports updates to the listener.
        secondStep.addUpdateListener(listener)

        // played together; the second step waits for the first one through its start delay
        val animSet = AnimatorSet()
        animSet.playTogether(firstStep, secondStep)
        // Delays the whole set; this is added on top of the second step's own delay.
        animSet.startDelay = startDelay
        return animSet
    }

    fun getOutroAnimation(startDelay: Long, introMoveDuration: Long,
                        introMiddlePos: Float,
                        listener: ValueAnimator.AnimatorUpdateListener
    ): Animator {
        val translation = ObjectAnimator
            .ofFloat(this@TokenIcon, ViewGroup.X, introMiddlePos, getOriginalPosition().x)
        translation.addUpdateListener(listener)
        translation.duration = introMoveDuration
        translation.interpolator = LinearInterpolator()
        translation.startDelay = startDelay
        return translation
    }
}
