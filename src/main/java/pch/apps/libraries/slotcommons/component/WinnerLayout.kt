/*
 * Inflates a list row with player name and score views that a FlipView can use as an inner view.
 * bind shows an optional 1-based rank prefix, where -1 means none, before a name passed through
 * StringUtils.truncateName with a limit of 15. It also sets the score. Views are found once
 * through findCachedViewById and kept in viewCache. reset leaves the row unchanged.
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

/**
 * Presents simple list item, with name and score TextViews.
 */
class WinnerLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0), FlipView.InnerView {

    private var viewCache: MutableMap<Int, View?>? = null

    init {
        inflate(context, R.layout.item_component_box_list, this)
    }

    override fun bind(values: ScoreboardItem, i: Int) {
        val indexText = if (i == -1) "" else Integer.toString(i + 1) + ". "
        val names = StringBuilder(indexText)
            .append(StringUtils.truncateName(values.name, 15, false))
            .toString()

        (findCachedViewById(R.id.playerName) as TextView).setText(names)
        (findCachedViewById(R.id.playerScore) as TextView).setText(values.score)
    }

    override val nameTextView: TextView get() = findCachedViewById(R.id.playerName) as TextView

    override val scoreTextView: TextView get() = findCachedViewById(R.id.playerScore) as TextView

    override fun reset() {
        // do nothing
    }

    /**
     * Builds the cache map lazily. A cached null is treated as a miss, so a missing id is searched
     * again on every call.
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
