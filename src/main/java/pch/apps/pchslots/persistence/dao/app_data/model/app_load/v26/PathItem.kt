package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** A tile of a screen, pointing at the content path it starts. */
data class PathItem(
    @SerializedName("ActionPath")
    var _actionPath: String,
    @SerializedName("Status")
    var _status: Int = 0,
    /** A bonus path, left out of a screen's tiles. */
    @SerializedName("IsBonus")
    var isBonus: Boolean = false
)
