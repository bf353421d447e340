package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

data class VipConfiguration(
    @SerializedName("Enabled")
    var enabled: Boolean
)
