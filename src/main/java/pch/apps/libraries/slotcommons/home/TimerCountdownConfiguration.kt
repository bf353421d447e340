/*
 * Gives a ClockCountdown its duration and a listener. When the countdown finishes, the listener
 * forwards the event to the given observer.
 */
package pch.apps.libraries.slotcommons.home

import pch.apps.libraries.ui.widgets.clock_countdown.ClockCountdown
import pch.apps.libraries.ui.widgets.clock_countdown.SimpleClockCountdownConfiguration
import pch.apps.libraries.ui.widgets.clock_countdown.SimpleOnClockTimerListener

class TimerCountdownConfiguration(
        private val durationMillis: Long,
        private val timerObserver: TournamentTimerView.TimerObserver?
) : SimpleClockCountdownConfiguration() {
    override fun duration() = durationMillis

    override fun timerListener(): ClockCountdown.OnClockTimerListener {
        return object : SimpleOnClockTimerListener() {
            /**
             * With a null observer this only returns Unit, so finishing the timer does nothing.
             */
            override fun onTimerFinished() = timerObserver?.onTimerFinished() ?: Unit
        }
    }
}
