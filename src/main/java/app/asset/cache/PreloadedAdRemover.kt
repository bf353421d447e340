package app.asset.cache

import com.draratix.android.sdk.api.data.AssetCacheEntity

/**
 * Removes `adId` from the list of preloaded ad IDs for an asset from [AssetCacheEntity.adsToPreloadIdSet].
 * If is the asset is no longer needed, it is removed.
 */
class PreloadedAdRemover(
    private val cache: CacheManager,
    private val adId: String
) {
    /**
     * Tries to find the [AssetCacheEntity] based on the `adId`. If an asset is associated with the
     * `adId`, then it is removed.
     */
    suspend fun run() {
        // An ad id with no matching asset is a no-op.
        val assetEntity = cache.findAssetByAdId(adId) ?: return
        assetEntity.adsToPreloadIdSet.remove(adId)
        // The asset stays cached while any other ad still needs it to be preloaded.
        if (assetEntity.adsToPreloadIdSet.isEmpty()) {
            cache.removeAsset(assetEntity)
        }
    }
}
