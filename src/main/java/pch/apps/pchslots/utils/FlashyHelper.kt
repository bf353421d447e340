/*
 * Puts a translucent colour filter on an image at touch-down and clears it at release or cancel. A
 * caller forwards the touch events of whatever view receives them, and setUpFlash can retarget the
 * image and colour later.
 */
package pch.apps.pchslots.utils

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Flashes an image while it is pressed: a tint goes on when a touch goes down and comes off when
 * it ends, so buttons drawn as plain images still show the press.
 */
class FlashyHelper(private var imageView: ImageView) {

    private var flashColor: Int = DEFAULT_FLASH_COLOR

    /**
     * Points the flash at another image and tints it with the given colour (the default when null).
     */
    fun setUpFlash(imageView: ImageView, color: Int?) {
        this.imageView = imageView
        flashColor = color ?: DEFAULT_FLASH_COLOR
    }

    fun handleTouchEvent(view: View, event: MotionEvent) {
        when (event.actionMasked) {
            // Only an enabled view tints the image, while release and cancel clear the tint
            // whatever the view's state.
            MotionEvent.ACTION_DOWN -> if (view.isEnabled) imageView.setColorFilter(flashColor, PorterDuff.Mode.SRC_ATOP)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> imageView.clearColorFilter()
        }
    }

    companion object {
        private val DEFAULT_FLASH_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
    }
}
