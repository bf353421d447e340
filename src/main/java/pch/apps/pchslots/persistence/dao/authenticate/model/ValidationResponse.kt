package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/** One field error; [code] names the rule broken (e.g. password too short). */
data class ValidationResponse(
    @SerializedName("Code")
    val code: String?,
    @SerializedName("Message")
    val message: String?
)
