package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite

/**
 * Yesterday's top scorers and the winners of the token earners' drawing; both empty when unknown.
 */
data class DailyYesterdayWinners(
    val topScorers: List<SpinResultWinner> = emptyList(),
    val tokenEarnersDrawing: List<SpinResultWinner> = emptyList()
)
