/*
 * Hosts a banner ViewPager with its HarveyBalls indicator and optional auto-scroll. init installs
 * a new adapter and page listener, jumps to the middle page and sizes the pager. resizePager sets
 * the height to width times the adapter ratio, then calls onInitialized and replaces it with
 * HeroViewNotifyCompleted.instance. Auto-scroll posts HeroScrollTask three seconds after each
 * scheduling and pauses while the view is detached.
 */
package pch.apps.libraries.slotcommons.home.hero

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import pch.apps.libraries.slotcommons.R

import timber.log.Timber

class HeroView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    var adapter: ViewPagerAdapter ? = null
    /**
     * Bound to the looper of the thread that builds the view, so scroll tasks run on that thread.
     */
    private var handler = Handler()
    var autoScrollEnabled = false
        set(enable) {
            // Setting the current value again neither reschedules nor cancels.
            if (field == enable) return
            field = enable

            if (enable) scheduleScroll() else handler.removeCallbacks(scrollTask)
        }
    var onInitialized: () -> Unit = HeroViewInitCallback.instance
    private val layoutObserver: ViewPagerAdapter.LayoutObserver = HeroViewPagerLayoutObserver(this)
    private var pageChangeListener: ViewPager.OnPageChangeListener ?= null
    private val scrollTask: Runnable = HeroScrollTask(this)


    init {
        inflate(context, R.layout.slots_home_page_hero, this)
    }

    fun resizePager() {
        val pager = findViewById<ViewPager>(R.id.pager)!!
        val width = pager.width

        // Nothing happens until the pager has a width and the adapter has a non-zero ratio.
        // onLayout retries whenever the bounds change.
        if (width == 0) return

        val adapter = adapter ?: return
        val ratio = adapter.ratio

        if (ratio == 0f) return

        Timber.d("Resizing pager..")

        // For example, width 1080 and ratio 0.5 give a height of 540.
        val height = (width * ratio).toInt()

        if (height != pager.height) {
            Timber.d("Updating pager height:\nPrevious: ${pager.height}\nCurrent: $height")

            with(pager.layoutParams) {
                this.height = height
                pager.layoutParams = this
            }
        }

        Timber.d("Notifying about HeroView initialized properly!")
        onInitialized()

        // Later resizes call this replacement instead of the caller's callback.
        onInitialized = HeroViewNotifyCompleted.instance
    }

    /**
     * Fills the pager with the banners, the first one headed by headerText, with one ball per
     * banner; onInitialized runs once the pager has its height.
     */
    fun init(headerText: String, urls: List<String>, onInitialized: () -> Unit) {
        this.onInitialized = onInitialized
        val adapter = ViewPagerAdapter(headerText, urls, layoutObserver)
        this.adapter = adapter
        val pager = findViewById<ViewPager>(R.id.pager)!!
        // Removing the old listener keeps repeated init calls from stacking listeners.
        pageChangeListener?.let { pager.removeOnPageChangeListener(it) }
        pager.adapter = adapter
        findViewById<HarveyBalls>(R.id.harveyBalls)!!.setBallCount(urls.size)
        // With no banners there is no page listener and no jump to the middle.
        if (urls.isNotEmpty()) {
            pageChangeListener = HeroPageChangeListener(this, urls.size).also { pager.addOnPageChangeListener(it) }
            jumpToMiddle()
        }
        resizePager()
    }

    fun setAutoScroll(enable: Boolean) {
        autoScrollEnabled = enable
    }

    fun scheduleScroll() {
        // Removing first means at most one scroll is pending.
        handler.removeCallbacks(scrollTask)
        handler.postDelayed(scrollTask, 3000)
    }

    fun jumpToMiddle() = adapter?.run {
        val middle = count / 2
        // Rounds down to a multiple of repeatedItemsCount. For example, count 40 and 3 repeated
        // items give middle 20 and destination 18.
        val destination = middle - middle % repeatedItemsCount
        with(findViewById<ViewPager>(R.id.pager)!!) {
            currentItem = destination
        }
    } ?: Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrollEnabled) scheduleScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pending scroll is cancelled while detached, and onAttachedToWindow posts a new one.
        if (autoScrollEnabled) handler.removeCallbacks(scrollTask)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only bound changes trigger a resize, which also retries a resize skipped earlier for
        // zero width.
        if (changed) resizePager()
    }

}
