/*
 * The owner posts this runnable so the left swipe view's game info content is built later on the
 * UI thread.
 */
package pch.apps.pchslots.ui.slot_machine

import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.left_slider.LeftSwipeView

internal class LeftSwipeMenuContentRunnable(private val owner: SlotMachineCustomView) : Runnable {

    override fun run() {
        (owner.findCachedViewById(R.id.leftSwipeView) as LeftSwipeView).initGameInfoContent()
    }
}
