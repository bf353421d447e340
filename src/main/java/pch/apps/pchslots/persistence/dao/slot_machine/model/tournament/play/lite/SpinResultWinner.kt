package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite

/**
 * One leaderboard or winners row as the screens show it; [cashAmount] is set for yesterday's
 * winners only.
 */
data class SpinResultWinner(
    var name: String? = null,
    var score: Int? = null,
    var cashAmount: Int? = null
)
