/*
 * Callable that asks the container for a blur sprite for the given point.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.graphics.Point
import java.util.concurrent.Callable
import pch.apps.pchslots.ui.slot_machine.sprite.ReelBlurSprite

/**
 * Builds the blur sprite of one reel off the main thread.
 */
class BlurSpriteObservable(private val view: ReelContainerView, private val reelCenter: Point?) : Callable<ReelBlurSprite?> {
    override fun call(): ReelBlurSprite? {
        // A null point gives a null sprite; otherwise the sprite runs at BLUR_FPS, 24 frames per
        // second.
        return reelCenter?.let { view.createBlurMaskSprite(it, BLUR_FPS) }
    }

    companion object {
        private const val BLUR_FPS = 24
    }
}
