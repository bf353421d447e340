/*
 * Shows the tournament-end page: a score box, a scorers flip box, a sliding Next button and a
 * sweepstakes link, each looked up by id in its inflated layout. Callers set the navigation
 * handler and the sweepstakes flag, then use getButtonsAnimation to slide the buttons in and
 * startFlip to schedule the scorers' flips. The public sweepstakesEnabled field is written from
 * outside and read here only when building the button animation.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.component.ScorersFlipBoxView
import pch.apps.libraries.ui.utils.Utility
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler
import pch.apps.pchslots.ui.common.left_slider.SlideButtonView
import util.text.builders.MessageBuilders
import java.util.Calendar

class TournamentStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, null, defStyle) {

    /**
     * Decides whether getButtonsAnimation adds the sweepstakes slide-in. setSweepstakesVisibility
     * does not change it.
     */
    var sweepstakesEnabled = true

    init {
        View.inflate(context, R.layout.layout_tournament_end, this)

        clipChildren = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        orientation = LinearLayout.VERTICAL
    }

    /**
     * INVISIBLE, rather than GONE, keeps the link's space in the layout.
     */
    fun setSweepstakesVisibility(enable: Boolean) {
        findViewById<TextView>(R.id.tvSweepstakes)!!
            .visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The flips are scheduled to start 3000 ms from now, and the same 3000 is passed as the second
     * argument of scheduleFlips. Nothing happens if the box has no flip view.
     */
    fun startFlip() {
        val view = findViewById<ScorersFlipBoxView>(R.id.tokensBox)!!
        val delay = 3000
        val starAt = Calendar.getInstance().apply { 
            timeInMillis = Calendar.getInstance().timeInMillis + delay
        }
        view.flipView?.scheduleFlips(starAt.time, delay.toLong())
    }

    /**
     * Plays the Next slide and, when sweepstakesEnabled is true, the sweepstakes slide-in
     * together, in the set built from tokensEarnedDuration. For a duration of 1000 ms, the Next
     * slide takes 650 ms and the sweepstakes slide takes 350 ms. listener is attached only to the
     * sweepstakes animator, so it receives no events when that slide is left out.
     */
    fun getButtonsAnimation(
        duration: Long,
        tokensEarnedDuration: Long,
        listener: Animator.AnimatorListener?
    ): Animator {

        val interval = MessageBuilders.createAnimatorSet(tokensEarnedDuration)

        // Makes Next visible as soon as its slide starts.
        val keepPlayingAnimationListener = object : SlideButtonView.SlideAnimatorListener {
            override fun onStart() {
                findViewById<SlideButtonView>(R.id.btnNext)!!.visibility = View.VISIBLE
            }
        }
        val tokensEarnedAnimationDuration = (duration * 0.65f).toLong()
        interval.playTogether(
            findViewById<SlideButtonView>(R.id.btnNext)!!.buildSlideAnimator(
                tokensEarnedAnimationDuration,
                0L,
                -Utility.getScreenWidth(context).toFloat(),
                keepPlayingAnimationListener
            )
        )

        if (sweepstakesEnabled) {
            val tvSweepstakes = findViewById<TextView>(R.id.tvSweepstakes)!!
            // The link starts offset by the distance from its x to the screen's right edge and
            // slides to 0. For example, a screen width of 1080 and an x of 700 give a start offset
            // of 380.
            val end = Utility.getScreenWidth(context) - tvSweepstakes.x
            val slideInDuration = (duration * 0.35f).toLong()
            val objectAnimator = ObjectAnimator
                .ofFloat(tvSweepstakes, View.TRANSLATION_X, end, 0f)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        // The link becomes visible when its own slide begins, not when the set
                        // starts.
                        override fun onAnimationStart(animation: Animator) {
                            tvSweepstakes.visibility = View.VISIBLE
                        }
                    })
                    this.duration = slideInDuration
                    startDelay = 0L
                    if (listener != null) {
                        addListener(listener)
                    }
                }

            interval.playTogether(objectAnimator)
        }
        return interval
    }

    /**
     * A null handler still installs listeners; clicks then do nothing.
     */
    fun setNavigationHandler(navigationHandler: NavigationHandler?) {
        findViewById<SlideButtonView>(R.id.btnNext)!!.setOnClickListener { navigationHandler?.goToNext() }
        findViewById<TextView>(R.id.tvSweepstakes)!!.setOnClickListener { navigationHandler?.goToSweepstakesWall() }
    }
}
