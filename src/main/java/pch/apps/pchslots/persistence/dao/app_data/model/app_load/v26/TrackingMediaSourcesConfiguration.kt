package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** Tracking ids (TID) per attribution media source. */
data class TrackingMediaSourcesConfiguration(
    @SerializedName("MediaSources")
    var mediaSources: Map<String, String>?,
    /** The TID of a media source that has none of its own. */
    @SerializedName("DefaultTID")
    var defaultTID: String? = null
)
