/*
 * A shared, stateless singleton. On every event it asks the ancestors not to intercept for the
 * rest of the gesture, then returns false so the view's normal handling still runs.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps the pager's parents from taking its touches, so a horizontal swipe pages the panel; the
 * pager still handles the touch itself.
 */
object SwipePanelTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
