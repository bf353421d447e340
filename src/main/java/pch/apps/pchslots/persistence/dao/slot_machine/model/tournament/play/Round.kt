/*
 * Gson model of a round in the stats reply: its number, score and ArticleId, each null when the
 * reply omits it.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

data class Round(
    @SerializedName("RoundNumber")
    val roundNumber: Int?,

    @SerializedName("Score")
    val score: Int?,

    @SerializedName("ArticleId")
    val articleId: Int?
)
