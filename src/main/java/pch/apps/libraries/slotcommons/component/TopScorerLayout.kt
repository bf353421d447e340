/*
 * Inflates a name and score row that a FlipView can use as an inner view. bind fills it from a
 * ScoreboardItem, writing an optional rank prefix, a name passed through StringUtils.truncateName
 * with a limit of 15, and the score. The name and score views are fetched through
 * findCachedViewById, which stores them in viewCache after the first lookup. reset hides only the
 * name view.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.utils.StringUtils
import java.util.HashMap

class TopScorerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0),
    FlipView.InnerView {

    private var viewCache: MutableMap<Int, View?>? = null

    init {
        inflate(context, R.layout.slots_component_top_scorer_layout, this)
    }

    override fun bind(values: ScoreboardItem, i: Int) {
        // An index of -1 means no rank prefix. Other indexes are shown 1-based, so i = 0 gives "1.
        // ".
        val indexText = if (i == -1) "" else Integer.toString(i + 1) + ". "
        val names = StringBuilder(indexText)
            .append(StringUtils.truncateName(values.name, 15, false))
            .toString()

        (findCachedViewById(R.id.leaderName) as TextView).text = names
        (findCachedViewById(R.id.leaderScoreValue) as TextView).text = values.score
    }

    override val nameTextView: TextView get() = findCachedViewById(R.id.leaderName) as TextView

    override val scoreTextView: TextView get() = findCachedViewById(R.id.leaderScoreValue) as TextView

    /**
     * bind does not change visibility, so the name stays hidden after this.
     */
    override fun reset() {
        (findCachedViewById(R.id.leaderName) as TextView).visibility = View.GONE
    }

    /**
     * Creates the cache map on first use. A stored null counts as a miss and triggers another
     * findViewById.
     */
    fun findCachedViewById(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            cache[id] = v
        }
        return v
    }
}
