/*
 * Gson model for a prize type: numeric id, name and description, each nullable in JSON.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.prize

import com.google.gson.annotations.SerializedName

data class PrizeType(

    @SerializedName("id")
    val id: Int?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String?
)
