/*
 * Response wrapper read by Gson, holding an error code, an optional description and a list of pay
 * table items.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.paytable

import com.google.gson.annotations.SerializedName

/**
 * Items are read from the JSON key data, not from a key named items.
 */
data class PayTable(
    @SerializedName("errorCode") val errorCode: Int,
    @SerializedName("errorDescription") val errorDescription: String?,
    @SerializedName("data") val items: List<PayTableItem>?)
{
    override fun toString(): String = "PayTable(errorCode=$errorCode, errorDescription=$errorDescription, items=$items)"
}
