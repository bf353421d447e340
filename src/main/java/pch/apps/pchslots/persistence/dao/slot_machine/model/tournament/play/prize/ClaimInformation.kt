/*
 * Gson model holding a claim code and claim URL; either field may be null.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.prize

import com.google.gson.annotations.SerializedName

data class ClaimInformation(

    @SerializedName("claimCode")
    val claimCode: String?,

    @SerializedName("claimUrl")
    val claimUrl: String?
)
