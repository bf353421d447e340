/*
 * Describes the ad and asset cache, keyed by ad id and by asset url. Lookups, get-or-create calls,
 * the map read and close are plain calls, while journal, disk and download work suspends.
 * DraraTixController calls loadCacheFromDisk only after the core script loads.
 */
package app.asset.cache

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity

/**
 * The ad and asset cache: entries in memory, journals and asset files on disk.
 */
interface CacheController {
    fun getOrCreateAssetEntry(url: String): AssetCacheEntity
    fun getOrCreateAdEntry(adId: String): AdCacheEntity
    fun findAssetByAdId(adId: String): AssetCacheEntity?
    suspend fun markAssetIncomplete(url: String)
    fun getAdCacheMap(): Map<String, AdCacheEntity>
    suspend fun clearCache(): Boolean
    fun close()
    suspend fun loadCacheFromDisk()
    suspend fun putAd(adId: String, ad: AdCacheEntity)
    suspend fun cancelDownloads(asset: String? = null)
    suspend fun putAsset(url: String, asset: AssetCacheEntity)
    suspend fun removeAssetFromDisk(url: String)
    suspend fun saveAssetJournal()
    suspend fun saveAdJournal()
}
