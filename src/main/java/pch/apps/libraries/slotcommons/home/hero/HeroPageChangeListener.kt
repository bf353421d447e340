/*
 * Keeps the hero's ball indicator in step with the selected page. When auto-scroll is on, it
 * schedules the next scroll after each selection away from the edges.
 */
package pch.apps.libraries.slotcommons.home.hero

import androidx.viewpager.widget.ViewPager

import pch.apps.libraries.slotcommons.R

class HeroPageChangeListener(
        private val heroView: HeroView,
        private val totalItems: Int
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int): Unit = with(heroView) {
        // Edge pages jump back to the middle of the repeated items.
        if (position == adapter!!.count - 1 || position == 0) jumpToMiddle()
        else {
            // Maps the page to its ball. For example, page 7 with 3 banners selects ball 1.
            val positionInBatch = position % totalItems
            findViewById<HarveyBalls>(R.id.harveyBalls)!!.selectBall(positionInBatch)

            if (autoScrollEnabled) scheduleScroll()
        }
    }

}
