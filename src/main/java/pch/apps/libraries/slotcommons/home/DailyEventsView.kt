package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import pch.apps.libraries.slotcommons.R

class DailyEventsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    init {
        // The view's whole content comes from this layout, inflated into this frame as its parent.
        inflate(context, R.layout.slots_home_page_daily_events_view, this)
    }
}
