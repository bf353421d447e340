package com.draratix.android.sdk.api.data

import app.asset.cache.CacheManager
import org.json.JSONObject

/**
 * One cached ad: the state the script committed for it, its VAST tag url and its media asset.
 */
class AdCacheEntity(val adId: String, private val controller: CacheManager) {
    private var state = JSONObject()

    var url: String?
        get() = if (state.has(VAST_TAG_URL)) state.getString(VAST_TAG_URL) else null
        set(value) {
            state.put(VAST_TAG_URL, value)
        }

    val mediaAssetURL: String?
        get() = if (state.has(MEDIA_ASSET_URL)) state.getString(MEDIA_ASSET_URL) else null

    /** Replaces the state with the one the script committed, keeping the VAST tag url if absent. */
    fun updateFromJson(json: String) {
        val newState = JSONObject(json)
        if (!newState.has(VAST_TAG_URL) && state.has(VAST_TAG_URL)) newState.put(VAST_TAG_URL, state.get(VAST_TAG_URL))
        state = newState
    }

    fun toJSONString(): String = JSONObject(state.toString()).put("id", adId).toString()

    companion object {
        private const val VAST_TAG_URL = "vast_tag_url"
        private const val MEDIA_ASSET_URL = "mediaAssetURL"

        /** Reads an entry as the ad journal stores it. */
        fun deserialize(json: String, controller: CacheManager): AdCacheEntity {
            val state = JSONObject(json)
            return AdCacheEntity(state.getString("id"), controller).apply { this.state = state }
        }
    }
}
