/*
 * Bundles a slot machine's immutable setup values into one object. Every constructor parameter has
 * a default, so callers pass only the parts they have, and absent parts read as null or a fixed
 * default. Round and tournament details sit inside it as nested data classes.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition

/**
 * This is a plain class rather than a data class, so it gets no generated equals, copy or
 * componentN; only the nested classes get them.
 */
class MachineInitData(
    val slotMachineServicesResult: SlotMachineServicesResult? = null,
    val payLineDefinitionMap: Map<Int, PayLineDefinition>? = null,
    val glitchType: GlitchType = GlitchType.NONE,
    val winAnimationThreshold: List<AnimationType>? = null,
    val trackerIcons: List<String>? = null,
    val tournamentInfo: TournamentInfo? = null,
    val roundInfo: RoundInfo? = null,
    val isSweepstakesAvailable: Boolean = false
) {

    /**
     * round defaults to -1, while every other number here defaults to 0.
     */
    data class RoundInfo(
        val round: Int = -1,
        val roundScore: Int = 0,
        val roundNumber: Int = 0,
        val spinCounter: Int = 0,
        val remainingSpinsNumber: Int = 0,
        val rules: String = "",
        val facts: String = "",
        val roundTokenMultiplier: Int = 0
    )

    /**
     * todayDrawingPrize has no default, so every construction must pass it; tournamentID defaults
     * to -1.
     */
    data class TournamentInfo(
        val tournamentID: Int = -1,
        val tournamentTokenMultiplier: Int = 0,
        val tournamentScore: Int = 0,
        val tournamentTokens: Int = 0,
        val tournamentDailyTokens: Int = 0,
        val todayDrawingPrize: Long,
        val dailyLimit: Int = 0,
        val completedToday: Int = 0,
        val numOfWinners: Int = 0
    )

}
