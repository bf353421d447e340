/*
 * Swipeable results panel: a SwipeViewPager backed by a ViewPagerAdapter. Swiping starts disabled
 * and is turned on later by SlideAnimationEndListener. Each page selection recomputes whether
 * previous and next are allowed, reports that to navButtonsListener and tells the adapter the new
 * position. navButtonsListener is null during construction, so the first update reports nothing;
 * setting it later does not trigger a report until the next page change.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler
import pch.apps.pchslots.ui.common.left_slider.round.NavButtonsDisableListener

class SwipePanelView : FrameLayout {
    var navigationHandler: NavigationHandler? = null
    var navButtonsListener: NavButtonsDisableListener? = null

    /**
     * Assigned in the constructor before any listener or caller can read it.
     */
    lateinit var pagerAdapter: ViewPagerAdapter

    companion object {
        fun refreshNavButtons(swipePanelView: SwipePanelView) {
            swipePanelView.updateNavButtons()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        inflate(context, R.layout.swipe_panel_layout, this)
        pagerAdapter = ViewPagerAdapter(context)
        findViewById<SwipeViewPager>(R.id.pager)!!.adapter = pagerAdapter
        // One page on each side of the current one is kept built.
        findViewById<SwipeViewPager>(R.id.pager)!!.offscreenPageLimit = 1
        findViewById<SwipeViewPager>(R.id.pager)!!.addOnPageChangeListener(getPageChangeListener())
        // Returning false leaves the touch unconsumed, so the pager's own handling still runs.
        findViewById<SwipeViewPager>(R.id.pager)!!
            .setOnTouchListener { _, _ -> false }

        //Swiping starts disabled; it is enabled by the slide animation's end listener
        findViewById<SwipeViewPager>(R.id.pager)!!.setSwipeEnabled(false)
        updateNavButtons()
    }

    private fun getPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Stops parent views from taking the drag away from the pager while a page
                // scrolls.
                findViewById<SwipeViewPager>(R.id.pager)!!.parent
                    .requestDisallowInterceptTouchEvent(true)
            }

            override fun onPageSelected(position: Int) {
                refreshNavButtons(this@SwipePanelView)
                pagerAdapter.updateViews(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
    }

    /**
     * Previous is enabled off the first page and next off the last; with 3 pages, page 0 gives
     * false and true and page 2 gives true and false.
     */
    fun updateNavButtons() {
        var navigation: Boolean = findViewById<SwipeViewPager>(R.id.pager)!!.currentItem != 0
        navButtonsListener?.onPreviousButtonEnabled(navigation)
        navigation = findViewById<SwipeViewPager>(R.id.pager)!!
            .currentItem != pagerAdapter.count - 1
        navButtonsListener?.onNextButtonEnabled(navigation)
    }

    /**
     * Returns a new list, so a caller's changes do not touch the adapter's list.
     */
    fun getAnimationViews(): List<Animation> {
        val list: MutableList<Animation> = ArrayList()
        list.addAll(pagerAdapter.animationViews)
        return list
    }
}
