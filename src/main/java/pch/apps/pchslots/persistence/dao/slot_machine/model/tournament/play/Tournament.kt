/*
 * Gson model of the tournament part of the stats reply: id, score, token counts, today's
 * completions and the play limit, each a nullable Int.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

data class Tournament(
    @SerializedName("TournamentId")
    val tournamentId: Int?,

    @SerializedName("Score")
    val score: Int?,

    @SerializedName("Tokens")
    val tokens: Int?,

    @SerializedName("DailyTokens")
    val dailyTokens: Int?,

    @SerializedName("CompletedToday")
    val completedToday: Int?,

    @SerializedName("PlayLimit")
    val playLimit: Int?
)
