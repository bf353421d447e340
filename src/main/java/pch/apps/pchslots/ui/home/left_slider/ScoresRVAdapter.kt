/*
 * Adapts a scoreboard list to score rows: setupData copies the items and pads with blank rows, and
 * binding ranks and shortens non-blank names.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R

class ScoresRVAdapter: RecyclerView.Adapter<ScoresRVAdapter.ScoresViewHolder>() {

    var scoreboardItems: MutableList<ScoreboardItem> = mutableListOf()

    override fun getItemCount(): Int {
        return scoreboardItems.size
    }

    /**
     * Copies the input, so later changes to the caller's list are not seen. For example, 2 items
     * gain 3 blank rows for a count of 5, while 7 items stay at 7 because nothing is removed.
     */
    fun setupData(items: List<ScoreboardItem>) {
        scoreboardItems  = items.toMutableList()
        // pad the list with empty rows up to the fixed size
        while (MAX_LIST_ITEMS - scoreboardItems.size > 0) {
            scoreboardItems.add(ScoreboardItem("", ""))
        }
    }

    override fun onBindViewHolder(holder: ScoresViewHolder, position: Int) {
        var name = scoreboardItems[position].name
        // Blank padding rows skip this, so they show no rank; a name at position 2 shows as "3. "
        // plus the name passed to truncateName with 10.
        if(!TextUtils.isEmpty(name)) {
            name = (position + 1).toString() + ". " + StringUtils.truncateName(name, 10, false)
        }
        (holder.itemView.findViewById<View>(R.id.tvUsername) as TextView).text = name
        (holder.itemView.findViewById<View>(R.id.tvScore) as TextView).text = scoreboardItems[position].score
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoresViewHolder =
            ScoresViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bottom_slider_score_item, parent, false))

    inner class ScoresViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val MAX_LIST_ITEMS = 5
    }
}
