/*
 * Forwards a click on the totals panel's home text to the panel's navigation handler, and does
 * nothing while that handler is null.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end

import android.view.View

/**
 * Home text of the totals panel: hands the click to the panel's navigation handler, if any.
 */
class TournamentHomeClickListener(private val target: TournamentTotalsView) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.navigationHandler?.goHome()
    }
}
