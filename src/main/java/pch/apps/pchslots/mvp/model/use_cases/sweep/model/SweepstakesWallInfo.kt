/*
 * Bundles a list of sweepstakes with official rules and facts URL strings.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep.model

data class SweepstakesWallInfo(
    val sweepstakes: List<Sweepstake>,
    val officialRulesUrl: String,
    val sweepstakesFactsUrl: String
)
