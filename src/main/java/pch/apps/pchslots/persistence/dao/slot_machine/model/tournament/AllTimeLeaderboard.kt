/*
 * Gson model of the all-time leaderboard reply: a TopScorers list of Winner rows that stays null
 * when the reply omits it.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.Winner

data class AllTimeLeaderboard(
    @SerializedName("TopScorers")
    val topScorers: List<Winner>?
)
