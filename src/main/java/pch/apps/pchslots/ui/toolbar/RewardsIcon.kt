/*
 * Toolbar icon with a fixed rewards picture, as tall as the toolbar icon size and as wide as its
 * content.
 */
package pch.apps.pchslots.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.roundToInt
import pch.apps.pchslots.R

class RewardsIcon : Icon {

    override val customLayoutParams: LinearLayout.LayoutParams
        get() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                resources.getDimensionPixelSize(R.dimen.toolbar_icon_size))

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun setupImage() {
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageResource(R.drawable.toolbar_rewards_image)
        image.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        // Measures the image without limits to get its natural size, then trims half of width
        // minus height from the left and right padding. A 120×80 result gives 20, so each side's
        // padding drops by 20 and can go negative. This runs during construction, before any
        // layout.
        val error = ((image.measuredWidth - image.measuredHeight) * 0.5f).roundToInt()
        setPadding(paddingLeft - error, paddingTop, paddingRight - error, paddingBottom)
    }
}
