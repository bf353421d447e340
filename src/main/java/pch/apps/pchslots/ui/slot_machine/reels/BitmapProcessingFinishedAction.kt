/*
 * Rx callback that hands each finished blur sprite to the container, which lays it over the reel.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import rx.functions.Action1
import pch.apps.pchslots.ui.slot_machine.sprite.ReelBlurSprite

/**
 * Lays the finished blur sprite over its reel; only sprites that hold frames are kept.
 */
class BitmapProcessingFinishedAction(private val view: ReelContainerView, private val reel: Reel) : Action1<ReelBlurSprite?> {
    override fun call(sprite: ReelBlurSprite?) {
        view.addBlurSprite(sprite, reel)
        // A null sprite, or one that addBlurSprite left without a parent, is not added to
        // blurringReels.
        if (sprite != null && sprite.parent != null) {
            view.blurringReels.add(sprite)
        }
    }
}
