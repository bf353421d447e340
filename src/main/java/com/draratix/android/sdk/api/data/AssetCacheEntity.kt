package com.draratix.android.sdk.api.data

import app.asset.cache.CacheManager
import org.json.JSONObject

/**
 * One cached asset (a video) and the ids of the ads that preload it.
 */
class AssetCacheEntity(val assetUrl: String) {
    var length: Long = 0L
    var assetCachingFailures: Int = 0
    var lastCacheDate: String? = null
    var cacheComplete: Boolean = false
    val adsToPreloadIdSet: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** Takes the cache fields present in an ad state. */
    fun updateFromJson(json: String) {
        val state = JSONObject(json)
        if (state.has("media_download_failures")) assetCachingFailures = state.getInt("media_download_failures")
        if (state.has("CacheComplete")) cacheComplete = state.getBoolean("CacheComplete")
    }

    companion object {
        /** Reads an entry as the asset journal stores it. */
        fun deserialize(json: String, controller: CacheManager): AssetCacheEntity {
            val state = JSONObject(json)
            return AssetCacheEntity(state.getString("mediaAssetURL")).apply {
                length = state.optLong("Length")
                assetCachingFailures = state.optInt("media_download_failures")
                lastCacheDate = if (state.isNull("LastCacheDate")) null else state.optString("LastCacheDate")
                cacheComplete = state.optBoolean("CacheComplete")
                state.optJSONArray("PreloadedOffers")?.let {
                    for (i in 0 until it.length()) adsToPreloadIdSet.add(it.getString(i))
                }
            }
        }
    }
}
