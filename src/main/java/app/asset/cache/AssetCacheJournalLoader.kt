/*
 * Loads the asset journal from disk into a mutable map of AssetCacheEntity objects keyed by
 * journal key, following the same steps as the ad loader.
 */
package app.asset.cache

import app.cache.media.LoadJournalTask
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

internal class AssetCacheJournalLoader(private val controller: CacheManager) {

    suspend fun load(): MutableMap<String, AssetCacheEntity> {
        DraraTixLog.d("loadAssetCacheMap")
        val saveStrings = LoadJournalTask(controller.assetJournal, controller.appContext).run()
            .also {
                DraraTixLog.d("populateAssetCacheJournal: $it")
            }
        val result = mutableMapOf<String, AssetCacheEntity>()
        for (key in saveStrings.keys()) {
            val jsonContent = saveStrings.getString(key)
            result[key] = AssetCacheEntity.deserialize(jsonContent, controller)
        }
        val lastSaveTime = controller.diskCache.getStoredState()?.let {
            synchronized(it) {
                it.timestamp
            }
        } ?: 0L
        // A positive timestamp with an empty map means a save happened but nothing was read back,
        // so the stored disk state is reset. For example, a timestamp of 0 or no stored state
        // leaves it untouched.
        if (lastSaveTime > 0 && result.isEmpty()) {
            DraraTixLog.e("Error loading asset cache state from disk. Clearing cache.")
            controller.diskCache.resetStoredState()
            result.clear()
        }
        return result
    }
}
