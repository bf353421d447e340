package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** Tracking ids (TID) per attribution media source. */
data class TrackingMediaSourcesConfiguration(
    @SerializedName("MediaSources")
    var mediaSources: Map<String, String>?,
    /** The tid used when the attributed media source has none. */
    @SerializedName("DefaultTID")
    var defaultTID: String? = null
)
