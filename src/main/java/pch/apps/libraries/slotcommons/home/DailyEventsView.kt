package pch.apps.libraries.slotcommons.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.squareup.picasso.Picasso

import pch.apps.libraries.slotcommons.R

class DailyEventsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    init {
        // The view's whole content comes from this layout, inflated into this frame as its parent.
        inflate(context, R.layout.slots_home_page_daily_events_view, this)
    }

    /**
     * Shows the banner of the first round not yet played (from the home banners), else the event
     * banner, else the 2MM banner; the view is hidden when there is none.
     */
    fun refreshVisibilityAndImage(baseUrl: String, imagePath: String, progress: Int, banners: List<String>, banner2MM: String) {
        val banner = listOf(banners.getOrNull(progress - 1).orEmpty(), imagePath, banner2MM).firstOrNull { it.isNotEmpty() }
        visibility = if (banner == null) View.GONE else View.VISIBLE
        if (banner != null) Picasso.get().load(if (banner.startsWith("http")) banner else baseUrl + banner).into(findViewById<ImageView>(R.id.dailyEventsImage))
    }

    fun hideSeparators() {
        findViewById<View>(R.id.dailyEventsTopSeparator)!!.visibility = View.GONE
        findViewById<View>(R.id.dailyEventsBottomSeparator)!!.visibility = View.GONE
    }

    /** The banner keeps its proportions across the whole width. */
    fun fitImage() {
        findViewById<ImageView>(R.id.dailyEventsImage)!!.apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
