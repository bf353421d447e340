/*
 * Runnable that either applies new reel definitions and symbol positions or resets every reel,
 * then stops the spinning reels with screensLeft. The stop always runs last, so the reels stop on
 * the symbols set just before.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition

/**
 * Puts the server's stop positions on the reels, then stops them. Without definitions (a spin
 * handed back after a glitch) the reels stop on the symbols they already show.
 */
class UpdateAndStopReelsRunnable(
    private val view: ReelContainerView,
    private val reelDefinitions: List<ReelDefinition>?,
    private val symbolPositions: List<Int>?,
    private val screensLeft: Int
) : Runnable {
    override fun run() {
        if (reelDefinitions != null) {
            // symbolPositions may be null here; only the definitions decide which branch runs.
            view.updateSymbols(reelDefinitions, symbolPositions)
        } else {
            // The reset covers every reel in the container's current list.
            view.resetReels(view.reelList.size)
        }
        view.stopSpinningReels(screensLeft)
    }
}
