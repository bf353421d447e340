/*
 * Maps touches on the drop down's scroll view to the controller's state and its manual scroll
 * listener.
 */
package pch.apps.libraries.ui.drop_down

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Reports hand scrolling of the drop down as a fraction of the way to closed (0 open, 1 closed).
 * Touches are swallowed before the drop down is ready, and once the listener refuses more
 * scrolling.
 */
internal class DropDownTouchListener(private val controller: DropDownController) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!controller.checkPassed) return true
        val listener = controller.manualScrollListener ?: return false
        if (event.actionMasked != MotionEvent.ACTION_MOVE) return false
        val range = controller.fakeBottomView.y
        // Divides the current scrollY by the fake bottom view's y, so 150 over 600 gives 0.25. A
        // range of zero or less reports 0 instead of dividing.
        val relativeScroll = if (range > 0f) controller.scrollView.scrollY / range else 0f
        // The listener answers whether scrolling may go on; a false answer makes this return true
        // and consume the move.
        return !listener.onManualScroll(relativeScroll)
    }
}
