/*
 * Describes one slot machine: visible rows and reel count, image asset paths, reel and pay line
 * definitions, and score and bet settings.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.machine

/**
 * Every property is nullable, and imageNames may also contain null entries.
 */
data class MachineDefinition (
        val id: Int?,
        val name: String?,
        val businessUnitId: Int?,
        val tournament: Boolean?,
        val visibleRowCount: Int?,
        val reelCount: Int?,
        val spriteSheetPath: String?,
        val spriteSheetJsonPath: String?,
        val backgroundPath: String?,
        val logoPath: String?,
        val imageNames: List<String?>?,
        val reelDefinitions: List<ReelDefinition>?,
        val payLineDefinitions: List<PayLineDefinition>?,

        val startingScore: Int?,
        val maxBetPerLine: Int?,
        val scoreThreshold: Int?,
        val getCoinsAmount: Int?
)
