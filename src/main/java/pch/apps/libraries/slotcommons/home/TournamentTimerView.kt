/*
 * Wraps a ClockCountdown from its layout. resetClockCountdown hands it a new
 * TimerCountdownConfiguration holding the duration and observer, and cancelClockCountDown stops
 * the running timer.
 */
package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.widgets.clock_countdown.ClockCountdown

class TournamentTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.slots_home_page_tournament_timer, this)
    }

    /**
     * Restarts the countdown from millis; the observer is told when it reaches zero.
     */
    fun resetClockCountdown(millis: Long, timerObserver: TimerObserver?) {
        findViewById<ClockCountdown>(R.id.clockCountdown)!!.setConfiguration(TimerCountdownConfiguration(millis, timerObserver))
    }

    fun cancelClockCountDown() {
        findViewById<ClockCountdown>(R.id.clockCountdown)!!.cancelTimer()
    }

    /**
     * Implemented by callers that must act when the countdown ends. Callers may pass null instead.
     */
    interface TimerObserver {
        fun onTimerFinished()
    }
}
