/*
 * One leaderboard row parsed by Gson; name and score may each be null.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

data class Winner(
    @SerializedName("Name")
    val name: String?,

    @SerializedName("Score")
    val score: Int?
)
