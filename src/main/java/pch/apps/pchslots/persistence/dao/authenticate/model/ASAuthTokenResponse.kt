/*
 * Gson model for JSON whose "auth" key holds the token object.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

data class ASAuthTokenResponse (
    @SerializedName("auth")
    val authToken: ASAuthToken
)
