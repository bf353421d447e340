/*
 * Square toolbar icon whose picture is set at runtime through setUserLevelImage, with both sides
 * sized by the toolbar icon dimension.
 */
package pch.apps.pchslots.ui.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import pch.apps.pchslots.R

class LevelIcon : Icon {

    override val customLayoutParams: LinearLayout.LayoutParams
        get() {
            val size = resources.getDimensionPixelSize(R.dimen.toolbar_icon_size)
            return LinearLayout.LayoutParams(size, size)
        }

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * If getDrawable returns null, the image keeps whatever it showed before.
     */
    fun setUserLevelImage(@DrawableRes imageRes: Int) {
        val imageDrawable: Drawable? = ResourcesCompat.getDrawable(resources, imageRes, null)
        imageDrawable?.let { image.setImageDrawable(it) }
    }

    /**
     * Only the layout editor preview gets a placeholder; on a device the image stays empty until
     * setUserLevelImage is called.
     */
    override fun setupImage() {
        if (isInEditMode) {
            setUserLevelImage(R.drawable.toolbar_level_image)
        }
    }
}
