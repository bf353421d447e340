/*
 * Interface the win animations use to read the reel list and to pulse one symbol, found by reel
 * and row, for a duration.
 */
package pch.apps.pchslots.ui.slot_machine

import pch.apps.pchslots.ui.slot_machine.reels.Reel

/**
 * Access to the reels for the win animations: the pay-line boxes read their positions and pulse
 * the winning symbols.
 */
interface ReelElementManager {
    fun getReels(): List<Reel>
    fun scaleUpSymbol(reelIndex: Int, rowIndex: Int, duration: Long)
}
