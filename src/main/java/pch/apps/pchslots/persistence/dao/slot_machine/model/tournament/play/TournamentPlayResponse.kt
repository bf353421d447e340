/*
 * Gson model of the reply to a tournament play, mapping capitalized JSON keys onto nullable
 * constructor properties, with one extra flag read from a snake_case key.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

import pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats.Status

@Suppress("MemberVisibilityCanBePrivate")
data class TournamentPlayResponse(
        @SerializedName("TokenPayout")
        val tokenPayout: Int?,

        @SerializedName("Status")
        val status: Status?,

        @SerializedName("Round")
        val round: Round?,

        @SerializedName("Result")
        val result: Result?,

        @SerializedName("Tournament")
        val tournament: Tournament?,

        @SerializedName("DailyHighScore")
        val dailyHighScore: Int?,

        @SerializedName("AllTimeHighScore")
        val allTimeHighScore: Int?,

        @SerializedName("Leaders")
        val leaders: List<Winner>?,

        @SerializedName("YesterdaysWinner")
        val yesterdaysWinners: List<Winner>?
) {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it.
         */
        @SerializedName("cf_entry_submitted")
        var hasCashFrenzyEntry: Boolean? = null

        /**
         * Turns a missing flag into false, so a reply lacking cf_entry_submitted yields false
         * rather than null.
         */
        fun hasCashFrenzyEntry(): Boolean? = hasCashFrenzyEntry ?: false
}
