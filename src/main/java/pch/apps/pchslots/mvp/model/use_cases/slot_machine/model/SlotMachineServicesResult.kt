/*
 * Holds the combined output of the slot-machine services in one immutable value, so callers can
 * pass along whatever parts were loaded.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse

/**
 * Every field except topTokenEntryTokenScore is nullable and defaults to null, so an unloaded part
 * reads as null, while an unset topTokenEntryTokenScore reads as 0.
 */
data class SlotMachineServicesResult(
    val slotMachineBundle: SlotMachineBundle? = null,
    val machineResponse: MachineResponse? = null,
    val payTable: List<PayTableBaseItem>? = null,
    val framesResponse: FramesResponse? = null,
    val userStats: UserGameStats? = null,
    val content: Content? = null,
    val baseUrl: String? = null,
    val lifeFeedManager: LifeFeedManager? = null,
    val tokenMultiplier: Int? = null,
    val topTokenEntryTokenScore: Int = 0
)
