/*
 * Rx error callback that logs the error's message, or its toString when the message is null.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import rx.functions.Action1

class OnNextReelFinishedLayoutErrorAction(private val view: ReelContainerView) : Action1<Throwable> {
    override fun call(error: Throwable) {
        view.logReelError(error.message ?: error.toString())
    }
}
