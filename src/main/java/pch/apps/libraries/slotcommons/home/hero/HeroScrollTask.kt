/*
 * Each run moves the hero pager forward one page with animation, if the pager is found.
 */
package pch.apps.libraries.slotcommons.home.hero

import androidx.viewpager.widget.ViewPager

import pch.apps.libraries.slotcommons.R

class HeroScrollTask(private val heroView: HeroView) : Runnable {

    override fun run(): Unit = with(heroView.findViewById<ViewPager>(R.id.pager)) {
        if (this != null) setCurrentItem(currentItem + 1, true)
    }
}
