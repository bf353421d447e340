/*
 * Read-only view of a sweeps reward: amounts are strings, the multiplier an Int.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

/** Tokens awarded by a sweeps game: the amount (multiplier included), the multiplier and the all-time total. */
interface SweepsResult {
    val amount: String
    val tokenMultiplier: Int
    val allTimeTokens: String
}
