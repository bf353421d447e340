/*
 * Posted by startSpinning; plays the spin-start sound unless the view is paused.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import pch.apps.pchslots.R

class StartSpinningRunnable(private val view: ReelContainerView) : Runnable {
    override fun run() {
        view.playReelSound(R.raw.init_spin, true)
    }
}
