/*
 * Leader board panel of the bottom slider: setup styles the play button, shows the user's high
 * score and refreshes a top-scorers list backed by its own ScoresRVAdapter.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.pchslots.R

class LeaderBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : BottomSliderContentView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.bottom_slider_leader_board

    private val topScorersAdapter = ScoresRVAdapter()

    /**
     * The adapter property is declared above, so it is initialized before this block attaches it.
     */
    init {
        findViewById<RecyclerView>(R.id.topScorersList)?.adapter = topScorersAdapter
    }

    fun setup(isLargeButton: Boolean, highScore: String, topScorers: List<ScoreboardItem>) {
        super.setupPlayButton(isLargeButton)
        findViewById<TextView>(R.id.currentScoreValue)?.text = highScore
        // Pads to the fixed row count; then all rows are redrawn.
        topScorersAdapter.setupData(topScorers)
        topScorersAdapter.notifyDataSetChanged()
    }

    override fun enableAnimations(enable: Boolean) {}
}
