/*
 * Holds the values gathered when a slot game ends as one immutable record, with a default for
 * every field.
 */
package pch.apps.pchslots.persistence.dao.tournament.model

import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager

/**
 * Because this is a data class, equality and copy() cover all eight fields, and fields left unset
 * stay null, false or empty.
 */
data class EndGameResult(
    val slotMachineEvent: SlotMachineEvent? = null,
    val isSweepstakesAvailable: Boolean = false,
    val actionName: String = "",
    val slotsPathName: String = "",
    val trackerIcons: List<String> = mutableListOf(),
    val tournamentStatus: SlotMachinesView.TournamentStatus? = null,
    val lifeFeedManager: LifeFeedManager? = null,
    val roundNumber: Int? = null,
)
