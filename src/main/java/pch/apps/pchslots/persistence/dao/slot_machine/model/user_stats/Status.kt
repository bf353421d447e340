/*
 * Gson model of spin status: Spin and SpinsRemaining, each a nullable Int.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("Spin")
    val spin: Int?,

    @SerializedName("SpinsRemaining")
    val spinsRemaining: Int?
)
