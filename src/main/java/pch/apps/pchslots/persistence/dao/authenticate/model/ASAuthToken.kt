/*
 * Holds an auth token and its expiry text, read by Gson from JSON.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

data class ASAuthToken (
    @SerializedName("token")
    val token: String = "",
    @SerializedName("expires_at")
    val expiration: String = ""
)
