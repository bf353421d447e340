/*
 * Bundles everything one scoreboard screen needs into a single value: the user's three scores as
 * ready-made strings, four lists of nullable ScoreboardItem entries, the tournament prize
 * defaults, and token and winner counts.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model

import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues

/**
 * As a data class, equals and hashCode cover every constructor property, including the mutable
 * lists, so changing a list's contents changes the hash of an instance already stored in a hash
 * set or map.
 */
data class ScoreboardsInfo(
    val userCurrentScore: String,
    val userCurrentHighScore: String,
    val userAllTimeHighScore: String,

    val currentHighScorers: MutableList<ScoreboardItem?>,
    var yesterdayWinners: MutableList<ScoreboardItem?>,
    var yesterdayDrawingWinners: MutableList<ScoreboardItem?>,
    val allTimeHighScorers: MutableList<ScoreboardItem?>,

    val prizes: SlotTournamentDefaultValues,
    val isUserNew: Boolean,
    val tokensToEntry: Int,
    val userTournamentTokens: Int,
    val userDailyTokens: Int,
    val winnersToday: Int
) {
    override fun toString(): String {
        return "ScoreboardsInfo(userCurrentScore=$userCurrentScore" +
                ", userCurrentHighScore=$userCurrentHighScore" +
                ", userAllTimeHighScore=$userAllTimeHighScore" +
                ", currentHighScorers=$currentHighScorers" +
                ", yesterdayWinners=$yesterdayWinners" +
                ", yesterdayDrawingWinners=$yesterdayDrawingWinners" +
                ", allTimeHighScorers=$allTimeHighScorers" +
                ", prizes=$prizes" +
                ", isUserNew=$isUserNew" +
                ", tokensToEntry=$tokensToEntry" +
                ", userTournamentTokens=$userTournamentTokens" +
                ", userDailyTokens=$userDailyTokens" +
                ", winnersToday=$winnersToday)"
    }
}
