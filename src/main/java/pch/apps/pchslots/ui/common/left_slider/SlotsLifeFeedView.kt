/*
 * Shows the round progress and score items of the life feed and builds the animation that advances
 * the progress count. After the first layout pass, a one-shot global-layout listener sizes and
 * shifts the clock countdown from this view's measured width. Callers set the shown current and
 * total counts directly and reset the three score items by id. createProgressAnimator returns an
 * unstarted animator that runs the text change and an overlay flash together; the caller starts
 * it.
 */
package pch.apps.pchslots.ui.common.left_slider

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt
import util.text.builders.MessageBuilders
import pch.apps.libraries.ui.widgets.animations.StringEvaluator
import pch.apps.libraries.ui.widgets.animations.TextViewTextProperty
import pch.apps.libraries.ui.widgets.clock_countdown.ClockCountdown
import pch.apps.pchslots.R
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener
import pch.apps.pchslots.ui.common.LifeFeedView

internal class SlotsLifeFeedView : LifeFeedView {
    var defaultRoundCount: Int = 3

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        null,
        defStyle
    ) {
    }

    init {

        // Width is only known after layout, so the countdown is sized here and not in the
        // constructor.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lifeFeedBoxWidth = resources.getDimensionPixelSize(R.dimen.life_feed_box_margin_sides)
                val clockCountdown: ClockCountdown = findViewById<ClockCountdown>(R.id.clockCountdown)!!
                // The inner width is this view's width less the side margin on both sides, e.g.
                // 400px wide with a 20px margin gives 360px.
                clockCountdown.setInnerWidth((width - lifeFeedBoxWidth * 2), true)
                var clockCountdown1 = findViewById<ClockCountdown>(R.id.clockCountdown)!!
                val layoutParams = clockCountdown1.layoutParams as LinearLayout.LayoutParams
                // Three quarters of the side margin, rounded: a 20px margin gives a 15px left
                // margin.
                layoutParams.leftMargin = (lifeFeedBoxWidth * 0.75f).roundToInt()
                // Removing the listener makes the sizing run once; kept, it would rerun on every
                // layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun resetScoreItems() {
        val item1: LifeFeedScoreItem = findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem1)!!
        item1.reset()
        val item2: LifeFeedScoreItem = findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem2)!!
        item2.reset()
        val item3: LifeFeedScoreItem = findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem3)!!
        item3.reset()
    }

    fun createProgressAnimator(
        totalDuration: Long,
        delay: Long,
        finalCount: Int
    ): Animator {
        // Both child animators are added to this set, so they start together when the set starts.
        val animatorSet = MessageBuilders.createAnimatorSet(delay)
        val tvProgressCurrent: TextView = findViewById<TextView>(R.id.tvProgressCurrent)!!

        val evaluator = StringEvaluator.instance
        val textAnimator = ObjectAnimator.ofObject(
            tvProgressCurrent, TextViewTextProperty.instance, evaluator,
            finalCount.toString())
        // The text change fills the second half: for 1000ms it waits 500ms, then runs 500ms and
        // ends with the overlay.
        val textDuration = totalDuration / 2
        textAnimator.duration = textDuration//half of the total duration
        textAnimator.startDelay = textDuration
        animatorSet.playTogether(textAnimator)

        // The overlay's four alpha keyframes are evenly spaced, so over 1000ms it fades in for
        // about 333ms, holds at half opacity, then fades out.
        val overlayAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<View>(R.id.llProgressBoxOverlay)!!,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.5f, 0.5f, 0f))
        overlayAnimator.duration = totalDuration
        // Alpha alone cannot show a view that is not VISIBLE, so visibility is switched on as the
        // flash begins.
        overlayAnimator.addListener(object : SimpleStartAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                val llProgressBoxOverlay: View = findViewById<View>(R.id.llProgressBoxOverlay)!!
                llProgressBoxOverlay.visibility = View.VISIBLE
            }
        })
        animatorSet.playTogether(overlayAnimator)
        return animatorSet
    }

    fun setRoundProgressCount(count: Int) {
        val tvProgressCurrent: TextView = findViewById<TextView>(R.id.tvProgressCurrent)!!
        // This sets the text at once, unlike the animated change in createProgressAnimator.
        tvProgressCurrent.text = count.toString()
    }

    fun setRoundProgressTotal(total: Int) {
        val tvProgressTotal: TextView = findViewById<TextView>(R.id.tvProgressTotal)!!
        tvProgressTotal.text = total.toString()
    }
}
