/*
 * Gson model of the tournament stats reply, combining the high scores, spin status, the current
 * round and the tournament part. Each part may be null when the reply omits it, so every access
 * needs a check.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.Round
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.Tournament

data class UserStats(
    @SerializedName("AllTimeHighScore")
    val allTimeHighScore: Int?,

    @SerializedName("DailyHighScore")
    val dailyHighScore: Int?,

    @SerializedName("Status")
    val status: Status?,

    @SerializedName("Round")
    val round: Round?,

    @SerializedName("Tournament")
    val tournament: Tournament?
)
