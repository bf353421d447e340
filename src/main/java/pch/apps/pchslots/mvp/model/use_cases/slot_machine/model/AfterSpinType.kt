/*
 * Three spin outcomes whose ordinals follow declaration order, from 0 to 2.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

/** What a spin led to: nothing special, the end of a round, or the end of the tournament. */
enum class AfterSpinType {
    NORMAL,
    END_OF_ROUND,
    END_OF_TOURNAMENT
}
