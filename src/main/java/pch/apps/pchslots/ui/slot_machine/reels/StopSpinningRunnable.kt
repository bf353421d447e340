/*
 * Posted by stopSpinningReels; stops the spin-start sound, then plays the stop sound once unless
 * the view is paused.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import pch.apps.pchslots.R

class StopSpinningRunnable(private val view: ReelContainerView) : Runnable {
    override fun run() {
        view.soundPlayer?.stop(R.raw.init_spin)
        view.playReelSound(R.raw.stop, false)
    }
}
