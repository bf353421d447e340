/*
 * Pairs a win animation kind with an Int value, and the data class gives it value equality and
 * copy.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine.model

/**
 * A win animation and the spin score ([value]) from which it plays.
 */
data class AnimationType(val animationBaseOnType: AnimationTypes, val value: Int) {
    enum class AnimationTypes {
        GREAT,
        AWESOME,
        BIG,
        EPIC
    }
}
