package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** Version check: the lowest version that may run and the current one. */
data class UpgradeLogic(
    @SerializedName("RequiredVersion")
    var requiredVersion: String?,
    @SerializedName("CurrentVersion")
    var currentVersion: String?,
    /** The texts of the forced and of the optional upgrade dialog. */
    @SerializedName("ForceUpdateHeader")
    var forceUpdateHeader: String? = null,
    @SerializedName("ForceUpdateText1")
    var forceUpdateText1: String? = null,
    @SerializedName("ForceUpdateText2")
    var forceUpdateText2: String? = null,
    @SerializedName("ForceUpdateBtnText")
    var forceUpdateBtnText: String? = null,
    @SerializedName("OptionalUpdateHeader")
    var optionalUpdateHeader: String? = null,
    @SerializedName("OptionalUpdateText1")
    var optionalUpdateText1: String? = null,
    @SerializedName("OptionalUpdateText2")
    var optionalUpdateText2: String? = null,
    @SerializedName("OptionalUpdateBtnText1")
    var optionalUpdateBtnText1: String? = null,
    @SerializedName("OptionalUpdateBtnText2")
    var optionalUpdateBtnText2: String? = null
)
