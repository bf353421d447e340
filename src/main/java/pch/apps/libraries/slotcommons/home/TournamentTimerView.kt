package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import pch.apps.libraries.slotcommons.R

class TournamentTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.slots_home_page_tournament_timer, this)
    }

    /**
     * Told when the tournament countdown reaches zero.
     */
    interface TimerObserver {
        fun onTimerFinished()
    }
}
