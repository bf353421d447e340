/*
 * Shows one LifeFeedManager entry per step in a row. initFeed waits until the start date; each
 * showNextItem then fills the name, amount and icon from the manager's next item and posts itself
 * again after the period. reset removes the pending post and empties the row. initFeed calls reset
 * first, so a row never runs two chains of posts.
 */
package pch.apps.pchslots.ui.common.left_slider

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import pch.apps.pchslots.R
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import java.util.Date

/**
 * One row of the life feed: from its start date on it shows the manager's next item, then the
 * following one every period.
 */
class LifeFeedScoreItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var feedManager: LifeFeedManager? = null
    private var period: Int = 0
    private val showNextRunnable = Runnable { showNextItem() }

    init {
        inflate(context, R.layout.life_feed_score_item, this)
        orientation = HORIZONTAL
    }

    fun initFeed(manager: LifeFeedManager, start: Date, period: Int) {
        reset()
        // Set after reset, which nulls it.
        feedManager = manager
        this.period = period
        // A start date already past gives a delay of 0, so the first item shows on the next pass
        // of the message loop.
        postDelayed(showNextRunnable, Math.max(0L, start.time - System.currentTimeMillis()))
    }

    private fun showNextItem() {
        val manager = feedManager ?: return
        // When the manager has no next item, the row keeps what it showed, but the chain still
        // posts again.
        manager.getNextItem()?.let { item ->
            findViewById<TextView>(R.id.tvUserName)!!.text = item.userName
            findViewById<TextView>(R.id.tvAmount)!!.text = manager.getFormattedAmount(item)
            val iconUrl = manager.getIconUrl(item.eventName)
            // An empty URL leaves the previous icon in place.
            if (iconUrl.isNotEmpty()) {
                Picasso.get().load(iconUrl).into(findViewById<ImageView>(R.id.ivIcon))
            }
        }
        // A period of 0 or less shows one item and stops.
        if (period > 0) {
            postDelayed(showNextRunnable, period.toLong())
        }
    }

    /**
     * Stops the feed and clears the row.
     */
    fun reset() {
        removeCallbacks(showNextRunnable)
        feedManager = null
        findViewById<TextView>(R.id.tvUserName)!!.text = ""
        findViewById<TextView>(R.id.tvAmount)!!.text = ""
        findViewById<ImageView>(R.id.ivIcon)!!.setImageDrawable(null)
    }
}
