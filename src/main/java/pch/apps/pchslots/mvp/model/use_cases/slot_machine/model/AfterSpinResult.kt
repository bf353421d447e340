/*
 * Bundles what follows a spin: an after-spin type, tournament status, slot machine event and round
 * number, each nullable and null by default.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView

/**
 * roundNumber is the only var, so it alone can change after construction.
 */
data class AfterSpinResult (
        val afterSpinType: AfterSpinType? = null,
        val tournamentStatus: SlotMachinesView.TournamentStatus? = null,
        val slotsMachineEvent: SlotMachineEvent? = null,
        var roundNumber : Int? = null
    )
