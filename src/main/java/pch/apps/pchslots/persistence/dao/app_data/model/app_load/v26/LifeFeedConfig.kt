package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** How a life-feed event shows: its icon and a text format with a %number% placeholder. */
data class LifeFeedConfig(
    @SerializedName("EventName")
    var eventName: String,
    @SerializedName("Icon")
    var icon: String,
    @SerializedName("Format")
    var format: String?
)
