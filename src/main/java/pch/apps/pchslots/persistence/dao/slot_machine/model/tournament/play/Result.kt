/*
 * Gson model of one spin's result: reels, pay lines, payout, reel definitions, an optional prize
 * and a sprite sheet path. Every part is nullable and is left null when the reply omits it, so
 * readers must check each one before use.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition

/**
 * The outcome of one spin as the server computed it.
 */
data class Result(
    @SerializedName("ReelResults")
    val reelResults: List<ReelResult>?,

    @SerializedName("PayLineResults")
    val payLineResults: List<PayLineResult>?,

    @SerializedName("PayoutResult")
    val payoutResult: PayoutResult?,

    @SerializedName("ReelDefinitions")
    val reelDefinitions: List<ReelDefinition>?,

    @SerializedName("Prize")
    val prize: Prize?,

    @SerializedName("WinningSpriteSheetPath")
    val winningSpriteSheetPath: String?
) {
    /**
     * Payout part of the result, carrying only ScoreCredited; both this object and its field may
     * be null.
     */
    data class PayoutResult(
        @SerializedName("ScoreCredited")
        val scoreCredited: Int?
    )

    /** An instant-win prize; the code "CASH" marks a cash reward to claim with [claimCode]. */
    data class Prize(
        @SerializedName("Code")
        val code: String?,

        @SerializedName("PrizeValue")
        val prizeValue: Int?,

        @SerializedName("ClaimCode")
        val claimCode: String?
    )
}
