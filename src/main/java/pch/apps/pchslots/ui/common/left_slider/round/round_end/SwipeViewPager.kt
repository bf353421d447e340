/*
 * ViewPager whose touch paging can be switched off: with mEnabled false it neither intercepts nor
 * handles touches, so drags cannot turn pages, while setCurrentItem still can. Enabled by default.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(
    context, attrs) {
    var mEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    fun setSwipeEnabled(enabled: Boolean) {
        mEnabled = enabled
    }
}
