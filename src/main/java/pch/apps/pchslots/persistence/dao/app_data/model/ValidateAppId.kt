package pch.apps.pchslots.persistence.dao.app_data.model

import com.google.gson.annotations.SerializedName

/** game/validateappid answer: whether the app data the client holds is still current. */
data class ValidateAppId(
    @SerializedName("IsValid")
    val isValid: Boolean
)
