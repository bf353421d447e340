/*
 * Reads JSON that nests an address under its "Address" key, which may be absent.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

data class AddressWrapper(
    @SerializedName("Address")
    val address: Address?
)
