/*
 * Lists the ids of cached ads whose media is ready, for all placements or filtered to one
 * placement name.
 */
package app.parameters

import app.asset.cache.CacheController
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tells the ad server which VAST ads are already cached: all of them, or those of one placement.
 */
class PreloadedVastData(private val cache: CacheController) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject = JSONObject().put("cached_offers", cachedOffers(null))

    suspend fun getCacheParameters(placement: String): JSONObject =
        JSONObject().put("cached_offers", cachedOffers(placement)).put("placement_name", placement)

    private fun cachedOffers(placement: String?): JSONArray {
        val offers = JSONArray()
        for ((adId, ad) in cache.getAdCacheMap()) {
            val state = JSONObject(ad.toJSONString())
            // An ad state without placement_name defaults to the requested name and is kept;
            // asking for "banner" keeps ads named banner or unnamed, and a null placement filters
            // nothing.
            if (placement != null && state.optString("placement_name", placement) != placement) continue
            val asset = ad.mediaAssetURL?.let { cache.getOrCreateAssetEntry(it) }
            // Ads without a media URL count as cached; the others only once their asset entry
            // reports cacheComplete.
            if (asset == null || asset.cacheComplete) offers.put(adId)
        }
        return offers
    }
}
