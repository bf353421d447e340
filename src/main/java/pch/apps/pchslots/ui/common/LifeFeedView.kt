/*
 * Abstract layout base that inflates the progress-view layout into itself. It also reads a spin
 * duration from resources for subclasses to use when animating.
 */
package pch.apps.pchslots.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import java.util.Calendar
import java.util.Date
import pch.apps.pchslots.R

abstract class LifeFeedView : RelativeLayout {
    /**
     * Duration in milliseconds, filled from the loading_spin_duration integer resource in both
     * constructors.
     */
    var MILLISECONDS_TO_SPIN: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MILLISECONDS_TO_SPIN = context.resources.getInteger(R.integer.loading_spin_duration)
        inflate(context, R.layout.layout_progress_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MILLISECONDS_TO_SPIN = context.resources.getInteger(R.integer.loading_spin_duration)
        inflate(context, R.layout.layout_progress_view, this)
    }

    /**
     * Converts epoch milliseconds through a default-zone Calendar. Since a Date is an instant, the
     * result matches Date(millis); for example, 0 gives the epoch.
     */
    fun millisToDate(millis: Long): Date {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        return calendar.time
    }
}
