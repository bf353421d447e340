package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

/** A mismatch found between the local game state and the server's stats when a machine opens. */
enum class GlitchType {
    NONE,
    WRONG_ROUND,
    WRONG_SPIN,
    WRONG_TOURNAMENT,
    GENERIC_ERROR
}
