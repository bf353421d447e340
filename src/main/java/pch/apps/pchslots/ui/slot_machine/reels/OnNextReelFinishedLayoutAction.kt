/*
 * Rx callback that passes the point, which may be null, to the container's updateBlurSprites.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.graphics.Point
import rx.functions.Action1

/**
 * Once the blur frames are decoded, builds one blur sprite per reel.
 */
class OnNextReelFinishedLayoutAction(private val view: ReelContainerView) : Action1<Point?> {
    override fun call(reelCenter: Point?) {
        view.updateBlurSprites(reelCenter)
    }
}
