/*
 * Gson model of the yesterday's-winners reply: scorers and token-earner drawing winners, both
 * nullable lists nested inside a nullable OldWinners.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.yesterday_winner

import com.google.gson.annotations.SerializedName

data class YesterdayWinners(
    @SerializedName("OldWinners")
    val oldWinners: OldWinners?
) {
    data class OldWinners(
        @SerializedName("Scorers")
        val scorers: List<YesterdayWinner>?,

        @SerializedName("TokenEarnersDrawing")
        val tokenEarnersDrawing: List<YesterdayWinner>?
    )

    /**
     * Score and Amount are read into the raw fields, kept as nullable Ints exactly as sent.
     */
    data class YesterdayWinner(
        @SerializedName("Name")
        val name: String?,

        @SerializedName("Score")
        val scoreRaw: Int?,

        @SerializedName("Amount")
        val amountRaw: Int?
    )
}
