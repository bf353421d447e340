/*
 * Gson model that reads a single "status" string from JSON.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

data class MandatePasswordData(
    @SerializedName("status")
    val status: String
)
