package pch.apps.libraries.ui.widgets.animations

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * This class is a factory class that will create and return specific animations being used
 * by the library. Any complex or reusable animations are to be created here.
 */
object AnimationFactory {
    /**
     * Method to create the press animation that will be played when the control is pressed.
     */
    @JvmStatic
    fun createPressAnimation(pressScaleFactor: Float): Animation {
        // Scales from the view's current size by pressScaleFactor about its centre. The
        // animation's transform is applied on top of the view's own scaleX/scaleY, so with the
        // defaults the button grows from 0.8 to about 0.8 × 1.2 = 0.96 of its laid-out size.
        val press = ScaleAnimation(
            1f, pressScaleFactor,
            1f, pressScaleFactor,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // At 50 ms the press finishes quickly; fillAfter holds the enlarged size until the release
        // animation replaces it.
        press.duration = 50
        press.interpolator = AnticipateInterpolator()
        press.fillAfter = true

        return press
    }

    /**
     * Method to create the release animation that will be played when the control is released from a
     * press event.
     */
    @JvmStatic
    fun createReleaseAnimation(view: View, pressScaleFactor: Float): Animation {
        // Mirrors the press animation so the release starts from the pressed size. Keep
        // pressScaleFactor the same in both, or the button jumps when the release begins.
        val release = ScaleAnimation(
            pressScaleFactor, 1f,
            pressScaleFactor, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        release.duration = 50
        release.interpolator = BounceInterpolator()
        // fillAfter alone would leave the final transform in place. The listener below clears the
        // animation when it ends, so the button rests at its own scale.
        release.fillAfter = true
        release.setAnimationListener(SimpleAnimationEndListener(view))

        return release
    }

    /**
     * Simple animation listener class used to clear the animation out after it is complete,
     * keeping the layout from transforming our control while it is at rest.
     *
     * @property view   View control to be animated
     */
    class SimpleAnimationEndListener(private var view: View) : Animation.AnimationListener {
        /**
         * This method is called when the animation is ending.
         *
         * @param animation Animation object involved in this method
         */
        override fun onAnimationEnd(animation: Animation) {
            // Removes the finished animation so no held transform stays on the view at rest.
            view.clearAnimation()
        }

        /**
         * This method is called when the animation is repeating.
         *
         * @param animation Animation object involved in this method
         */
        override fun onAnimationRepeat(animation: Animation) {}

        /**
         * This method is called when the animation is starting.
         *
         * @param animation Animation object involved in this method
         */
        override fun onAnimationStart(animation: Animation) {}
    }

    /**
     * This method will take a flash color and return a new color with a
     * transitioned color value to the source.
     *
     * @param progress  The progress of the animation, from 0 to 1
     * @param sourceColor The base color of the layers being blended
     * @param flashColor The color of the flash that would overlay the base
     */
    private fun blendColor(progress: Float, sourceColor: Int, flashColor: Int): Int {
        // Condition our defaults
        val flash = progress * 0.6f
        // The flash weight rises linearly to 0.6 at full progress, so the base color always keeps
        // at least 40% of the result.
        val health = 1 - flash
        // A flash color of 0 means only the source color's alpha is animated, from 0 up to
        // round(255 × 0.6) = 153.
        return if (flashColor == 0)
            ColorUtils.setAlphaComponent(sourceColor, (255f * flash).roundToInt())
        else {
            // Blend the color overlay with the base color
            val blend = ColorUtils.compositeColors(flashColor, sourceColor)
            // Convert the ranges to Float, and blend the colors
            val r = (health * Color.red(blend).toFloat() / 255f + flash).times(255f).roundToInt()
            val g = (health * Color.green(blend).toFloat() / 255f + flash).times(255f).roundToInt()
            val b = (health * Color.blue(blend).toFloat() / 255f + flash).times(255f).roundToInt()
            // Create a color from the blended values
            return Color.argb(Color.alpha(flashColor), r, g, b)
        }
    }

    /**
     * Creates an animation that fades a flash tint on the image view back out
     * as the animation progresses.
     *
     * @param imageView  Image view to be animated
     * @param fromColor  Base color of the tint
     * @param toColor    Flash color blended over the base
     */
    fun flashFromColorAnimation(imageView: ImageView, fromColor: Int, toColor: Int): Animation = object : Animation() {
        /**
         * This method is called during the animation.
         *
         * @param interpolatedTime Percentage (0 to 1, inclusive) of completion for the animation segment
         * @param t        Transform being processed for this phase of the animation
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // We don't want to animate when exiting
            if (!hasEnded())
            // Apply the tint mode with a blended color
                imageView.setColorFilter(blendColor(1 - interpolatedTime, fromColor, toColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Creates an animation that blends a flash tint into the image view
     * as the animation progresses.
     *
     * @param imageView  Image view to be animated
     * @param fromColor  Base color of the tint
     * @param toColor    Flash color blended over the base
     */
    fun flashToColorAnimation(imageView: ImageView, fromColor: Int, toColor: Int): Animation = object : Animation() {
        /**
         * This method is called during the animation.
         *
         * @param interpolatedTime Percentage (0 to 1, inclusive) of completion for the animation segment
         * @param t Transform being processed for this phase of the animation
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Apply the tint mode with a blended color
            imageView.setColorFilter(blendColor(interpolatedTime, fromColor, toColor), PorterDuff.Mode.SRC_ATOP)
        }
    }
}
