/*
 * Hosts the game tracker RecyclerView. The first updateProgress call builds its adapter, its grid
 * layout manager and a one-shot layout listener. Later calls reuse the stored adapter and only
 * move the current round.
 */
package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.slotcommons.home.game_progress.GameProgressRVAdapter

class TournamentProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0) {

    /**
     * Sets the tile count and the grid column count. It is read only when the adapter is first
     * built, so it must be set before the first updateProgress call.
     */
    var gameCount: Int = 0
    var adapter: GameProgressRVAdapter? = null

    init {
        inflate(context, R.layout.slots_home_page_tournament_progress, this)
        // Turning off font padding trims the extra top and bottom space around the title text.
        with(findViewById<TextView>(R.id.slotsHomeGameProgressTitle)!!) {
            includeFontPadding = false
        }
    }

    fun updateMargins(includeBottomMargin: Boolean) {
        (layoutParams as? MarginLayoutParams)?.let {
            // Assigning layoutParams again is what applies the changed margin.
            it.bottomMargin = if (includeBottomMargin) resources.getDimensionPixelSize(R.dimen.view_10dp) else 0
            layoutParams = it
        }
    }

    /**
     * Shows one tile per game, the games before firstUncompletedRound as played; later calls only
     * move the current tile.
     */
    fun updateProgress(firstUncompletedRound: Int, isFirstTournamentRun: Boolean) {
        adapter?.let {
            it.setFirstUncompletedRound(firstUncompletedRound, isFirstTournamentRun)
            // Returning here means the tracker is set up only once.
            return
        }
        val tracker = findViewById<RecyclerView>(R.id.gameTracker)!!
        // The adapter keeps the tracker width read at this moment and sizes each tile from it.
        val progressAdapter = GameProgressRVAdapter(gameCount, firstUncompletedRound, isFirstTournamentRun, totalWidth = tracker.width)
        adapter = progressAdapter
        // One column per game puts every tile in a single row. maxOf keeps the span at 1 or more,
        // because GridLayoutManager rejects a span count below 1.
        tracker.layoutManager = GameTrackerLayoutManager(this, gameCount, context, maxOf(gameCount, 1), RecyclerView.VERTICAL, false)
        tracker.adapter = progressAdapter
        tracker.viewTreeObserver.addOnGlobalLayoutListener(GameTrackerLayoutListener(this))
    }
}
