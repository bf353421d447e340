/*
 * Single pay table row read by Gson, pairing the pay and matchCount integers with an optional
 * markup type string.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.paytable

import com.google.gson.annotations.SerializedName

data class PayTableMatch (
    @SerializedName("pay") val pay: Int,
    @SerializedName("matchCount") val matchCount: Int,
    @SerializedName("markupType") val markupType: String?)
{
    override fun toString(): String = "PayTableMatch(pay=$pay, matchCount=$matchCount, markupType=$markupType)"
}
