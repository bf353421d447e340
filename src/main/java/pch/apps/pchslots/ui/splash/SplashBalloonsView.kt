/*
 * Builds a container of seven balloon images and one looping animation in which they rise and fade
 * in turn. Each constructor inflates the same layout into the view and turns off clipping.
 * getBalloonAnimator looks up the seven images and merges one animator per balloon into a single
 * AnimatorSet. Balloon k gets keyframe offset k, so the balloons launch one after another, and
 * only the first balloon's repeats reach the caller's callback.
 */
package pch.apps.pchslots.ui.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import pch.apps.pchslots.R

/**
 * ContainerView that holds 7 Balloon ImageViews
 */
class SplashBalloonsView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(this.context, R.layout.view_splash_balloons, this)
        // With clipping off, balloons moved upward by the animation stay visible outside the
        // container's bounds.
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.view_splash_balloons, this)
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(this.context, R.layout.view_splash_balloons, this)
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Both animators get nine evenly spaced keyframes over a 2000 ms cycle, so keyframes are 250
     * ms apart and keyframe index + 1 falls at (index + 1) × 250 ms.
     */
    private fun balloonAnimator(index: Int, balloon: View, onRepeat: () -> Unit = {}): Animator {
        val flightHeight = 75f
        // The start Y is read once here, so the view must already be laid out at its resting
        // position when the animator is built.
        var newY = balloon.y
        // Balloon rises one step on frame index + 1 and stays two steps up from index + 2 on
        val yAnim = ObjectAnimator.ofFloat(
            balloon, View.Y,
            *(listOf(newY, newY, newY, newY, newY, newY, newY, newY, newY)
                .mapIndexed { _newY, _ ->
                    when (_newY) {
                        // For index 0 the Y keyframes are y, y − 75, y − 150 and then y − 150 to
                        // the end; for index 6 they stay at y through keyframe 6, then reach y −
                        // 75 at keyframe 7 and y − 150 at keyframe 8.
                        index + 1                   ->  newY - flightHeight
                        in (index + 2)..Int.MAX_VALUE   -> newY - flightHeight * 2
                        else                            -> newY
                    }
                }.toFloatArray())
        )
        yAnim.repeatCount = ObjectAnimator.INFINITE
        yAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                onRepeat()
            }
        })

        val flyingAlpha = 1f
        val stationaryAlpha = 0f
        var newAlpha = 0f
        // Balloon is only visible while it is rising
        val alphaAnim = ObjectAnimator.ofFloat(
            balloon, View.ALPHA,
            *(listOf(newAlpha, newAlpha, newAlpha, newAlpha, newAlpha, newAlpha, newAlpha, newAlpha, newAlpha)
                .mapIndexed { _newAlpha, _ ->
                    when (_newAlpha) {
                        // For index 2 the alpha keyframes are 0, 0, 0, 1, 0 and so on, so the
                        // balloon fades in and out around 750 ms.
                        index + 1   -> flyingAlpha
                        else        -> stationaryAlpha
                    }
                }.toFloatArray())
        )
        alphaAnim.repeatCount = ObjectAnimator.INFINITE

        val split = AnimatorSet()
        // The set's duration overrides both children's durations, which keeps the Y and alpha
        // keyframes on one 2000 ms timeline.
        split.duration = 2000L
        split.playTogether(yAnim, alphaAnim)
        return split
    }

    fun getBalloonAnimator(onRepeat: () -> Unit): Animator {
        val finalAnim = AnimatorSet()

        val balloon1: ImageView = findViewById(R.id.balloon1)!!
        // Repeated playTogether calls on one set add each new animator beside the earlier ones, so
        // all seven start together. The staggering comes only from the index. Only this first
        // balloon passes onRepeat, and !! throws if a balloon id is missing from the layout.
        finalAnim.playTogether(balloonAnimator(0, balloon1, onRepeat))

        val balloon2: ImageView = findViewById(R.id.balloon2)!!
        finalAnim.playTogether(balloonAnimator(1, balloon2))

        val balloon3: ImageView = findViewById(R.id.balloon3)!!
        finalAnim.playTogether(balloonAnimator(2, balloon3))

        val balloon4: ImageView = findViewById(R.id.balloon4)!!
        finalAnim.playTogether(balloonAnimator(3, balloon4))

        val balloon5: ImageView = findViewById(R.id.balloon5)!!
        finalAnim.playTogether(balloonAnimator(4, balloon5))

        val balloon6: ImageView = findViewById(R.id.balloon6)!!
        finalAnim.playTogether(balloonAnimator(5, balloon6))

        val balloon7: ImageView = findViewById(R.id.balloon7)!!
        finalAnim.playTogether(balloonAnimator(6, balloon7))

        return finalAnim
    }
}
