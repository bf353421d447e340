package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** Version check: the lowest version that may run and the current one. */
data class UpgradeLogic(
    @SerializedName("RequiredVersion")
    var requiredVersion: String?,
    @SerializedName("CurrentVersion")
    var currentVersion: String?
)
