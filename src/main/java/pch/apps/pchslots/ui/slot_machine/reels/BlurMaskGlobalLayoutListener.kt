/*
 * Layout listener that runs once, on the sprite's first global layout, and starts the sprite.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.view.ViewTreeObserver
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.pchslots.ui.slot_machine.sprite.ReelBlurSprite

/**
 * Starts the blur sprite once it is laid out; it stays invisible until a spin fades it in.
 */
class BlurMaskGlobalLayoutListener(private val view: ReelContainerView, private val sprite: ReelBlurSprite) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed before anything else, so later layout passes do not start the sprite again.
        sprite.viewTreeObserver.removeOnGlobalLayoutListener(this)
        try {
            sprite.start()
            // Paused straight after start, so the frames are loaded but the sprite is not
            // animating.
            sprite.onPause()
        } catch (e: SpriteNotLoadedException) {
            // If the frames are not loaded, the error is logged and the sprite stays unstarted.
            view.logBitmapError()
        }
    }
}
