/*
 * Keeps one shared bus of SlotMachineEvent without replay, so a subscriber gets only events posted
 * after it subscribed.
 */
package pch.apps.pchslots.eventbus.slot_machine

import pch.apps.pchslots.eventbus.EventBus

/** Round and tournament ends to show on the slot machine. */
class SlotsMachineEventBus : EventBus<SlotMachineEvent>() {
    companion object {
        private val instance = SlotsMachineEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
