package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** A server-defined screen (e.g. "SLOTS", "ADS") and its tiles. */
data class Screen(
    @SerializedName("Name")
    var _name: String,
    @SerializedName("Content")
    var _content: ScreenContent
) {
    data class ScreenContent(
        @SerializedName("Items")
        var _items: ArrayList<PathItem> = ArrayList()
    )
}
