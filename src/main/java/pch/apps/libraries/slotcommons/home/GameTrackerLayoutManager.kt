/*
 * Grid layout manager for the game tracker that reports it can never scroll vertically, so the
 * tiles stay in place and the tracker does not scroll.
 */
package pch.apps.libraries.slotcommons.home

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class GameTrackerLayoutManager(
        private val tournamentView: TournamentProgressView,
        private val totalGames: Int,
        context: Context, spanCount: Int, orientation: Int,
        reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean {
        return false
    }

}
