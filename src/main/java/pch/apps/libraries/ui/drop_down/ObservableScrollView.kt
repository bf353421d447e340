/*
 * Fans each ScrollView scroll change out to a list of listeners, after the base class has handled
 * it.
 */
package pch.apps.libraries.ui.drop_down

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * ScrollView that reports each scroll change to any number of listeners.
 */
class ObservableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private val scrollChangeListeners = ArrayList<OnScrollChangeListener>()

    fun addOnScrollChangeListener(listener: OnScrollChangeListener) {
        // There is no duplicate check: a listener added twice is called twice per change, and one
        // remove drops only one copy.
        scrollChangeListeners.add(listener)
    }

    fun removeOnScrollChangeListener(listener: OnScrollChangeListener) {
        scrollChangeListeners.remove(listener)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // A copy, so a listener may remove itself while being notified.
        ArrayList(scrollChangeListeners).forEach { it.onScrollChange(this, l, t, oldl, oldt) }
    }

    interface OnScrollChangeListener {
        /**
         * Receives the view that scrolled and its new and old scroll positions in pixels.
         */
        fun onScrollChange(v: View, x: Int, y: Int, oldX: Int, oldY: Int)
    }
}
