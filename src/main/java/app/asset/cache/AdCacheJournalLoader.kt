/*
 * Rebuilds the in-memory ad cache from the ad journal on disk. Each stored string is deserialized
 * into an AdCacheEntity under its journal key. If the disk cache recorded an earlier save but
 * nothing loads, its stored state is reset.
 */
package app.asset.cache

import app.cache.media.LoadJournalTask
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

internal class AdCacheJournalLoader(private val controller: CacheManager) {

    suspend fun load(): MutableMap<String, AdCacheEntity> {
        val saveStrings = LoadJournalTask(controller.adJournal, controller.appContext).run()
            .also {
                DraraTixLog.d("populateAdCacheJournal: $it")
            }
        val result = mutableMapOf<String, AdCacheEntity>()
        for (key in saveStrings.keys()) {
            val jsonContent = saveStrings.getString(key)
            result[key] = AdCacheEntity.deserialize(jsonContent, controller)
        }
        val storedState = controller.diskCache.getStoredState()
        // The timestamp is read under the state object's lock. A missing state counts as 0, so an
        // empty journal with no earlier save comes back empty without a reset.
        val lastSaveTime = storedState?.let {
            synchronized(it) {
                storedState.timestamp
            }
        } ?: 0L
        if (lastSaveTime > 0 && result.isEmpty()) {
            DraraTixLog.e("Error loading ad cache state from disk. Clearing cache.")
            controller.diskCache.resetStoredState()
            result.clear()
        }
        return result
    }
}
