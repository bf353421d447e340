/*
 * Callback interface, handed to the reels, for starting the pay-line animations.
 */
package pch.apps.pchslots.ui.slot_machine

/**
 * Asked for the pay-line animations once the last reel has stopped.
 */
interface PayLineManager {
    fun getPayLinesAnimation()
}
