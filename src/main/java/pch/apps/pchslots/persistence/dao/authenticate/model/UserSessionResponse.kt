package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.authenticate.model.login.Details

/** Answer of login, registration and password calls: the session ticket and the details. */
data class UserSessionResponse(
    @SerializedName("AuthTicket")
    val authTicket: String?,
    @SerializedName("Details")
    val details: Details?
)
