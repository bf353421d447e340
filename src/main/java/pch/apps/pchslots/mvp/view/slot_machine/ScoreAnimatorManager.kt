/*
 * Contract for slot machine score animation: it supplies pay lines and the next remaining spin
 * number, computes a possibly null score from two frame results, and starts, stops, clears or
 * resets the animation and score.
 */
package pch.apps.pchslots.mvp.view.slot_machine

import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition

interface ScoreAnimatorManager {
    fun getNextRemainingSpinNumber():Int
    fun getPayLines(): List<PayLineDefinition>
    fun calculateScore(frameResult1: String, frameResult2: String): Int?
    fun startAnimation2()
    fun stopAnimation()
    fun getScore(): Int?
    fun setOnSpinFinished(afterCompleteAnimation: (AfterSpinType) -> Unit)
    fun clearAnimations()
    fun resetScore()

}
