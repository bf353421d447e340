/*
 * Immutable counters with defaults: completedToday and spinCounter start at -1, the others at 0.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

data class PreInitMachineData(
    val dailyLimit: Int = 0,
    val completedToday: Int = -1,
    val round: Int = 0,
    val spinCounter: Int = -1
)
