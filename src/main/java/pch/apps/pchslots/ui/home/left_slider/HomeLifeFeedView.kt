/*
 * Home-screen variant of the life feed that keeps handles to three score rows, reads the row limit
 * from resources and hides the clock and progress containers shown by the parent.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.LifeFeedView
import pch.apps.pchslots.ui.common.left_slider.LifeFeedScoreItem

class HomeLifeFeedView(context: Context, attrs: AttributeSet): LifeFeedView(context, attrs) {

    lateinit var scoreItem1: LifeFeedScoreItem
    lateinit var scoreItem2: LifeFeedScoreItem
    lateinit var scoreItem3: LifeFeedScoreItem
    var maxItems: Int

    /**
     * Runs after the parent constructor, so the three score rows must exist in its layout; the
     * non-null assertions throw otherwise.
     */
    init {
        scoreItem1 = findViewById(R.id.lifeFeedScoreItem1)!!
        scoreItem2 = findViewById(R.id.lifeFeedScoreItem2)!!
        scoreItem3 = findViewById(R.id.lifeFeedScoreItem3)!!
        maxItems = context.resources.getInteger(R.integer.life_feed_max_items)
        val clockContainer = findViewById<LinearLayout>(R.id.clockContainer)
        clockContainer?.visibility = View.GONE
        val llProgressContainer = findViewById<LinearLayout>(R.id.llProgressContainer)
        llProgressContainer?.visibility = View.GONE
    }
}
