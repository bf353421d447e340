/*
 * Animated view that plays a run of 37 drawable frames named gem_spark0001 to gem_spark0037. Once
 * the view has a non-zero size, onSizeChanged looks up each frame's resource id by name and hands
 * the list to setUpSource. createFrameBitmap then decodes the id at a given index to the view's
 * size, reusing a bitmap when one is passed. The initialized flag keeps the id list from being
 * rebuilt on later size changes until onSequenceFinished clears it.
 */
package pch.apps.libraries.ui.drop_down.level_up

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import pch.apps.libraries.ui.utils.ImageUtils
import pch.apps.libraries.ui.widgets.animations.CoreSprite
import timber.log.Timber
import util.text.builders.MessageBuilders

class GemSparkSprite : CoreSprite<Int, Int> {
    private var initialized = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    /**
     * Decodes the frame at currentIndex to mSize, passing in the current frameCursor. The result
     * list holds the bitmap at 0 and an Int at 1.
     */
    override fun createFrameBitmap(currentIndex: Int, reusableBitmap: Bitmap?): Bitmap {
        val result: ArrayList<Any> = ImageUtils.decodeBitmapFromResource(
            resources, mImageSource[currentIndex],
            mSize.x, mSize.y, reusableBitmap, frameCursor
        )
        // frameCursor is taken from the decode result only while it is still 0, so after it is
        // set, later frames keep that value.
        if (frameCursor == 0) {
            frameCursor = result[1] as Int
        }
        return result[0] as Bitmap
    }

    override fun onStop() {
        Timber.tag(mSpriteName).d("onStop")
    }

    override fun onSequenceFinished() {
        initialized = false
    }

    /**
     * Returns -1 for every index, so all frames get the same delay value.
     */
    override fun getFrameDelay(index: Int): Long {
        return -1
    }

    override fun onDestroy() {
        Timber.tag(mSpriteName).d("onDestroy")
        release()
    }

    override fun setUpImageSource(imageList: List<Int>) {
        mImageSource = imageList
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Both dimensions must be positive, because a zero-sized view would be set up with no
        // usable size.
        if (width > 0 && height > 0 && !initialized) {
            initialized = true
            val bitmapIds: MutableList<Int> = ArrayList()
            mSpriteName = "DROPDOWN_GEM_SPARK_SPRITE"
            // Frames are the drawables gem_spark0001 .. gem_spark0037
            for (i in 1..37) {
                val builder = MessageBuilders.newBuilderFrom("gem_spark")
                // Pads the index to four digits, for example 7 becomes "0007", which gives the
                // name "gem_spark0007".
                val index = java.lang.String.format("%04d", i)
                val drawable = builder.append(index).toString()
                // Android returns 0 when no drawable has this name, and that 0 is added to the
                // list like any other id.
                val id = resources.getIdentifier(drawable, "drawable", context.packageName)
                bitmapIds.add(id)
            }
            setUpSource(bitmapIds)
        }
    }
}
