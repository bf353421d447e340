/*
 * Ordinals run from 0 to 4 in declaration order, so reordering or inserting before NONE changes
 * the numbers the presenter compares against.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

/**
 * A mismatch found between the local game state and the server's stats when a machine opens. The
 * slot machine presenter branches on the ordinal: WRONG_ROUND is 1, NONE is 4.
 */
enum class GlitchType {
    GENERIC_ERROR,
    WRONG_ROUND,
    WRONG_SPIN,
    WRONG_TOURNAMENT,
    NONE
}
