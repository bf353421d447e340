/*
 * Rx error callback that reports a failed reel bitmap step through the container's logBitmapError.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import rx.functions.Action1

class BitmapProcessingFailedAction(private val view: ReelContainerView, private val reel: Reel) : Action1<Throwable> {
    override fun call(error: Throwable) {
        view.logBitmapError()
    }
}
