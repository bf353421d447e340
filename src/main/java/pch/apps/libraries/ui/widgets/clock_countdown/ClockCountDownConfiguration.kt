/*
 * Read-only countdown settings; the listener and the notification list may both be null.
 */
package pch.apps.libraries.ui.widgets.clock_countdown

/**
 * What a ClockCountdown counts: the time left, who is told, and the seconds-left marks
 * at which the listener gets a notification.
 */
interface ClockCountDownConfiguration {
    val millisUntilFinished: Long
    val listener: ClockCountdown.OnClockTimerListener?
    val notifications: List<Int>?
}
