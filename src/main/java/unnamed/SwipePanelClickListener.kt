/*
 * Handles clicks for a SwipePanelView: ids 0 and 1 move the panel's ViewPager forward or back by
 * one page, 2 and 3 pass the click to the navigation handler, and any other id throws
 * NullPointerException.
 */
package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.left_slider.tournament_end.SwipePanelView

class SwipePanelClickListener constructor(val id: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val panelView = target as SwipePanelView
                panelView.findViewById<ViewPager>(R.id.pager)!!.setCurrentItem(panelView.findViewById<ViewPager>(R.id.pager)!!.currentItem + 1)
            }

            1 -> {
                val panelView = target as SwipePanelView
                // ViewPager clamps the index, so stepping back from page 0 stays on page 0.
                panelView.findViewById<ViewPager>(R.id.pager)!!.setCurrentItem(panelView.findViewById<ViewPager>(R.id.pager)!!.currentItem - 1)
            }

            // When navigationHandler is null, this click and the next one do nothing.
            2 -> (target as SwipePanelView).navigationHandler?.goToNext()
            3 -> (target as SwipePanelView).navigationHandler?.goToSweepstakesWall()
            else -> throw NullPointerException()
        }
    }
}
