/*
 * Inflates the totals panel layout with the shared panel background and sends taps on the home
 * text to a TournamentHomeClickListener built with this view. navigationHandler stays null until
 * it is set.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler

class TournamentTotalsView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var navigationHandler: NavigationHandler? = null

    init {
        inflate(context, R.layout.tournament_end_totals_panel, this)
        // Lets children draw past the panel's bounds, unlike the swipe panel, which clips them.
        clipChildren = false
        background = ContextCompat.getDrawable(context, R.drawable.tournament_end_panel_background)

        findViewById<TextView>(R.id.tvHome)!!.setOnClickListener(TournamentHomeClickListener(this))
    }

    fun setNavigator(navigator: NavigationHandler) {
        navigationHandler = navigator
    }
}
