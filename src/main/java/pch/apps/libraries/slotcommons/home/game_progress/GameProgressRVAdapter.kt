/*
 * Binds one tile per round. Tiles before mFirstUncompletedRound show as completed, the tile at it
 * shows as current, and later tiles show as incomplete. setFirstUncompletedRound moves that
 * boundary and rebinds only the tiles between the old and new positions. Each tile gets an equal
 * share of totalWidth when it is created.
 */
package pch.apps.libraries.slotcommons.home.game_progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import pch.apps.libraries.slotcommons.R

import timber.log.Timber

class GameProgressRVAdapter(
        private val mTotalRounds: Int,
        private var mFirstUncompletedRound: Int,
        private var mIsFirstTournamentRun: Boolean,
        private val arePrizesEnabled: Boolean = true,
        private val totalWidth: Int
) : RecyclerView.Adapter<GameProgressViewHolder>() {

    override fun getItemCount(): Int {
        return mTotalRounds
    }

    fun setFirstUncompletedRound(firstUncompletedRound: Int, isFirstTournamentRun: Boolean) {
        // The flag is stored before notifying so the rebinding reads the new value.
        mIsFirstTournamentRun = isFirstTournamentRun
        val start = Math.min(mFirstUncompletedRound, firstUncompletedRound)
        // Moving the round from 2 to 4 gives start 2 and end 5, so tiles 2 to 4 rebind. An
        // unchanged round 3 rebinds only tile 3.
        val end = Math.max(mFirstUncompletedRound, firstUncompletedRound) + 1
        mFirstUncompletedRound = firstUncompletedRound

        if (start != end) {
            Timber.d("First uncompleted round has changed: \nFirst affected tile: %s\tAmount of tems affected:%s", start, end - start)
            notifyItemRangeChanged(start, end - start)
        }
    }

    override fun onBindViewHolder(holder: GameProgressViewHolder, position: Int) = with(holder.itemView) {
        val isCompleted = mFirstUncompletedRound > position
        val isCurrent = mFirstUncompletedRound == position
        // The prize badge shows only on the first tile, while it is current, on a first run with
        // prizes enabled.
        val shouldDisplayPrize = position == 0 && isCurrent && mIsFirstTournamentRun && arePrizesEnabled

        findViewById<ImageView>(R.id.prizeIndicator)!!.visibility = if (shouldDisplayPrize) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.currentContainer)!!.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE

        // The current tile hides its regular container and shows the current image in its place.
        findViewById<ConstraintLayout>(R.id.regularContainer)!!.visibility = if (isCurrent) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.ivRegularIncomplete)!!.visibility = if (isCompleted) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.ivRegularComplete)!!.visibility = if (isCompleted) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameProgressViewHolder {
        // Lets parts of a tile draw beyond the tile's bounds.
        parent.clipChildren = false
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_slots_home_tracker_tile, parent, false).also {
            val params = it.layoutParams

            val baseWidth = totalWidth.toFloat() / mTotalRounds

            // This works out to baseWidth truncated. For example, 1000 px over 3 rounds gives 333
            // px per tile.
            val properWidth = (params.width * (baseWidth / params.width)).toInt()

            params.width = properWidth

            it.layoutParams = params
        }
        return GameProgressViewHolder(view)
    }
}
