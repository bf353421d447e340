/*
 * Subclasses override duration and timerListener rather than the properties.
 */
package pch.apps.libraries.ui.widgets.clock_countdown

/**
 * Configuration built from overridable parts; by default no time, no listener and no
 * notifications.
 */
open class SimpleClockCountdownConfiguration : ClockCountDownConfiguration {
    open fun duration(): Long = 0L

    open fun timerListener(): ClockCountdown.OnClockTimerListener? = null

    /**
     * This is a getter, not a stored value, so duration() is called again on every read and may
     * give a different time each time.
     */
    override val millisUntilFinished: Long
        get() = duration()

    override val listener: ClockCountdown.OnClockTimerListener?
        get() = timerListener()

    override val notifications: List<Int>? = null
}
