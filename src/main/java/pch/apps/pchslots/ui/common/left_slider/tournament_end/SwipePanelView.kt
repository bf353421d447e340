/*
 * Shows a swipeable panel of four pages backed by ViewPagerAdapter, with left and right arrow
 * images and a title around the pager. Construction attaches the adapter, then syncs the arrows
 * and title to the current page. Every page change repeats that sync and switches the flip
 * animations on or off. Click handling goes to SwipePanelClickListener instances, each built with
 * its own numeric code and this view.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler
import pch.apps.pchslots.ui.common.left_slider.SlideButtonView

import unnamed.SwipePanelClickListener

class SwipePanelView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var navigationHandler: NavigationHandler? = null

    /**
     * This must be assigned before refreshNavigation runs, because refreshNavigation reads
     * adapter.count.
     */
    private lateinit var adapter: ViewPagerAdapter

    init {
        inflate(context, R.layout.tournament_end_swipe_panel, this)
        background = ContextCompat.getDrawable(context, R.drawable.tournament_end_panel_background)
        clipChildren = true

        adapter = ViewPagerAdapter(context)

        findViewById<ViewPager>(R.id.pager)!!.adapter = adapter
        // A limit of COUNT (4) keeps every page on both sides attached, so no page view is
        // destroyed and rebuilt while swiping.
        findViewById<ViewPager>(R.id.pager)!!.offscreenPageLimit = ViewPagerAdapter.COUNT

        findViewById<ViewPager>(R.id.pager)!!.addOnPageChangeListener(pageChangeListener)
        findViewById<ViewPager>(R.id.pager)!!.setOnTouchListener(SwipePanelTouchListener)

        refreshNavigation()

        findViewById<ImageView>(R.id.goRight)!!.setOnClickListener(SwipePanelClickListener(0, this))

        findViewById<ImageView>(R.id.goLeft)!!.setOnClickListener(SwipePanelClickListener(1, this))


        findViewById<SlideButtonView>(R.id.btnNext)!!.setOnClickListener(SwipePanelClickListener(2, this))

        findViewById<TextView>(R.id.tvSweepstakes)!!.setOnClickListener(SwipePanelClickListener(3, this))

        findViewById<TextView>(R.id.tvTitle)!!.text = adapter.getPageTitle(findViewById<ViewPager>(R.id.pager)!!.currentItem)
    }

    fun setNavigator(navigator: NavigationHandler?) {
        navigationHandler = navigator
    }

    private val pageChangeListener: OnPageChangeListener
        get() = object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Stops the pager's ancestors from intercepting touches while a page moves, so an
                // enclosing scroller cannot take over the swipe.
                val parentScrollView = findViewById<ViewPager>(R.id.pager)!!.parent
                parentScrollView.requestDisallowInterceptTouchEvent(true)
            }

            override fun onPageSelected(position: Int) {
                refreshNavigation()
                findViewById<TextView>(R.id.tvTitle)!!.text = adapter.getPageTitle(position)
                // Only the winners page (position 2) runs its flip animations, and selecting any
                // other page turns them off.
                adapter.enableFlipViewsAnimations(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

    /**
     * The left arrow is disabled on page 0 and the right arrow on the last page (3 of 0..3). A
     * disabled arrow is drawn at half opacity, 128 of 255.
     */
    fun refreshNavigation() {
        val enabledLeft = findViewById<ViewPager>(R.id.pager)!!.currentItem != 0
        val leftVisView = findViewById<ImageView>(R.id.goLeft)!!
        leftVisView.isEnabled = enabledLeft
        leftVisView.imageAlpha = if (enabledLeft) 255 else 128

        val enabledRight = findViewById<ViewPager>(R.id.pager)!!.currentItem != adapter.count - 1
        val rightVisView = findViewById<ImageView>(R.id.goRight)!!
        rightVisView.isEnabled = enabledRight
        rightVisView.imageAlpha = if (enabledRight) 255 else 128
    }
}
