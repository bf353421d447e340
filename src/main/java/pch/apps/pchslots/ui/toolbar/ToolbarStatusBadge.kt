/*
 * Toolbar status badge whose background toggles between a resource color and transparent, and
 * whose badge flashes through FlashyHelper. Touches reach the helper before the normal view
 * handling, and each badge setup passes the data's level color on to it.
 */
package pch.apps.pchslots.ui.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import pch.apps.libraries.ui.common.StatusBadgeView
import pch.apps.libraries.ui.common.UserBadgeData
import pch.apps.pchslots.R
import pch.apps.pchslots.utils.FlashyHelper

class ToolbarStatusBadge(context: Context, attrs: AttributeSet?) :
    StatusBadgeView(context, attrs, 0), BackgroundColorToggler {

    val flashyHelper = FlashyHelper(getBadge())
    @ColorInt override val onColor = ContextCompat.getColor(
        context, R.color.statusBadgeBackground)
    @ColorInt override val offColor = Color.TRANSPARENT
    /**
     * This starts at 0, the value of Color.TRANSPARENT, so the badge begins matching offColor and
     * isToggledOn is false.
     */
    @ColorInt override var currentColor = 0

    override val animatedView get() = this
    override val isToggledOn get() = currentColor == onColor
    override fun getTextFontSize() = resources.getDimensionPixelSize(R.dimen.h2TextSize)
    /**
     * This is the color the toggle moves to next: offColor while on and onColor otherwise.
     */
    override val targetColor: Int get() {
        return if (isToggledOn) offColor else onColor
    }

    init {
        setBackgroundColor(offColor)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        flashyHelper.handleTouchEvent(this, event)
        return super.onTouchEvent(event)
    }

    override fun setUpBadge(data: UserBadgeData?) {
        super.setUpBadge(data)
        // If data is null, null is passed as the color.
        flashyHelper.setUpFlash(getBadge(), data?.levelColor)
    }
}
