/*
 * Gson-filled holder for one pay line's id and payout total; both stay null until deserialization
 * sets them.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

class PayLineResult {

    @SerializedName("payLineId")
    var payLineId: Int? = null

    @SerializedName("payoutTotal")
    var payoutTotal: Int? = null

    /**
     * Null fields print as "null", e.g. PayLineResult{payLineId=3, payoutTotal=null}.
     */
    override fun toString(): String {
        return "PayLineResult{" +
                "payLineId=" + payLineId +
                ", payoutTotal=" + payoutTotal +
                '}'.toString()
    }
}
