/*
 * Gson model for a postal address, each field filled from the capitalised JSON key named in its
 * annotation.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null.
 */
data class Address(
    @SerializedName("AddressComment")
    val addressComment: String?,
    @SerializedName("AddressLine1")
    val addressLine1: String?,
    @SerializedName("AddressLine2")
    val addressLine2: String?,
    @SerializedName("CarrierRoute")
    val carrierRoute: String?,
    @SerializedName("City")
    val city: String?,
    @SerializedName("State")
    val state: String?,
    @SerializedName("Zip2")
    val zip2: String?,
    @SerializedName("Zip4")
    val zip4: String?,
    @SerializedName("ZipCode")
    val zipCode: String?
)
