/*
 * Every callback, including the view holder one, does nothing unless overridden, so subclasses
 * need no empty stubs.
 */
package pch.apps.libraries.ui.widgets.clock_countdown

import androidx.recyclerview.widget.RecyclerView

/**
 * Listener with empty callbacks, to override only the ones needed.
 */
open class SimpleOnClockTimerListener : ClockCountdown.OnClockTimerListener {
    override fun onNotification(secs: Long) {}

    override fun onTimerFinished() {}

    override fun onParentHolderSet(holder: RecyclerView.ViewHolder?) {}
}
