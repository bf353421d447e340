/*
 * Supplies a pager that repeats its banner images: the URL list is repeated
 * ITEMS_MULTIPLIER_FACTOR times, and each page inflates a hero item and loads its URL through
 * Picasso into a Target. Each loaded bitmap reports its height-to-width ratio. Whenever a taller
 * one arrives, the shared ratio rises and the LayoutObserver is told so the pager can resize.
 * Pending Targets are held in a list until they succeed or fail. The header text is set only on
 * pages that map to the first URL.
 */
package pch.apps.libraries.slotcommons.home.hero

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import pch.apps.libraries.slotcommons.R
import timber.log.Timber

class ViewPagerAdapter(private var headerText: String, private var urls: List<String>, private var layoutObserver: LayoutObserver) : PagerAdapter() {
    /**
     * Largest height/width ratio seen so far. It starts at 0, so the first loaded bitmap always
     * raises it, and it never shrinks.
     */
    var ratio = 0f
        private set
    private var targets: MutableList<Target> = ArrayList()

    override fun getCount(): Int {
        // For 3 URLs this reports 300 pages; instantiateItem maps them back with position %
        // urls.size.
        return urls.size * ITEMS_MULTIPLIER_FACTOR
    }

    val repeatedItemsCount: Int
        get() = urls.size

    override fun isViewFromObject(view: View, someObject: Any): Boolean {
        return view == someObject
    }

    private fun createTarget(imageView: ImageView): Target {
        return object : Target {
            @Suppress("DEPRECATION")
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                // A bitmap 400 wide by 300 high gives 0.75.
                val rate = bitmap.height.toFloat() / bitmap.width
                if (rate > ratio) {
                    Timber.d("Updating ratio...\nPrevious: $ratio\nCurrent: $rate")
                    ratio = rate
                    layoutObserver?.onLayoutChanged()
                }
                imageView.setImageBitmap(bitmap)

                //when the ImageView recycled, the target will be garbage collected, so we need to hold the references to them in order to avoid early gc.
                targets.remove(this)
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                Timber.d("Bitmap load failed!")
                targets.remove(this)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
    }

    private fun initBanner(banner: ImageView, url: String) {
        val target = createTarget(banner)
        targets.add(target)
        Picasso.get().load(url).into(target)
    }

    override fun destroyItem(container: ViewGroup, position: Int, someObject: Any) {
        container.removeView(someObject as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Checking isEmpty here keeps the modulo operations below from dividing by zero.
        if (position < 0 || urls.isEmpty()) {
            return Unit
        }

        val context: Context = container.context

        val view: View = LayoutInflater.from(context).inflate(R.layout.slots_home_page_hero_item, null)

        val bannerView = view.findViewById<View>(R.id.banner) as ImageView
        initBanner(bannerView, urls[position % urls.size])

        // draw header text on first item
        if (position % repeatedItemsCount == 0 && !TextUtils.isEmpty(headerText)) {
            val headerView = view.findViewById<View>(R.id.header) as TextView
            headerView.text = headerText
        }
        container.addView(view)
        return view
    }

    companion object {
        const val ITEMS_MULTIPLIER_FACTOR = 100
    }

    /**
     * When ratio of new ImageView is larger than previous ratio we need to update the height of
     * parent ViewPager.
     */
    interface LayoutObserver {
        fun onLayoutChanged()
    }

    init {
        targets = ArrayList()
    }
}
