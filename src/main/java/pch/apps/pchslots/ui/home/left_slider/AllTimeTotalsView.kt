/*
 * Shows the all-time totals panel of the bottom slider: the user's score plus a ranked list of top
 * scores, with the play button styled by the base class.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.pchslots.R

class AllTimeTotalsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : BottomSliderContentView(context, attrs, defStyle) {

    var adapter: ScoresRVAdapter? = ScoresRVAdapter()

    override fun getLayoutId() = R.layout.bottom_slider_all_time_totals

    /**
     * Runs after the adapter initializer above, and after the base constructor has inflated the
     * layout.
     */
    init {
        findViewById<RecyclerView>(R.id.rvTopList)?.adapter = adapter
    }

    fun setup(isLargeButton: Boolean, score: String?, scores: List<ScoreboardItem>) {
        super.setupPlayButton(isLargeButton)
        findViewById<TextView>(R.id.tvCurrentScore)?.text = score
        adapter?.apply {
            setupData(scores)
            notifyDataSetChanged()
        }
    }

    /**
     * There is no animated content here, so the toggle does nothing.
     */
    override fun enableAnimations(enable: Boolean) {}
}
