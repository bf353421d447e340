/*
 * Callable that decodes the blur frames using the point's x and y, then returns that point for the
 * next step. A null point decodes nothing and returns null.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.graphics.Point
import java.util.concurrent.Callable

/**
 * Decodes the blur frames at the size of a reel and hands that size on.
 */
class BlurBitmapsObservable(private val view: ReelContainerView, private val reelCenter: Point?) : Callable<Point?> {
    override fun call(): Point? {
        if (reelCenter != null) {
            view.loadBlurBitmaps(reelCenter.x, reelCenter.y)
        }
        return reelCenter
    }
}
