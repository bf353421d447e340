package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** The revenue an e-mail opt-in is worth, as reported to the attribution tracker. */
data class OptInValue(
    @SerializedName("Value")
    var value: Double
)
