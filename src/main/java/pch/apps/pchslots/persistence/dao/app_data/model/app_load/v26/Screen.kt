/*
 * Gson model of one server-defined screen: a name, an optional header of images, and content
 * holding the screen's tiles as PathItems that name the content paths they start.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** A server-defined screen (e.g. "SLOTS", "ADS") and its tiles. */
data class Screen(
    @SerializedName("Name")
    var _name: String,
    @SerializedName("Content")
    var _content: ScreenContent
) {
    /** The screen's header, e.g. the images of the slots home hero. */
    @SerializedName("Header")
    var _header: ScreenHeader? = null

    /**
     * Null when the JSON has no Header key.
     */
    data class ScreenHeader(
        @SerializedName("Images")
        var _images: List<String>? = null
    )

    /**
     * Items keep the order the JSON lists them in.
     */
    data class ScreenContent(
        @SerializedName("Items")
        var _items: ArrayList<PathItem> = ArrayList()
    )
}
