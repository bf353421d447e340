/*
 * Adds suspending file preparation and deletion to the closeable asset store, plus access to the
 * underlying DiskLruCache, which may be null, and a way to reset it.
 */
package app.asset.cache

import app.cache.media.DiskLruCache

/**
 * The asset store as the cache manager drives it.
 */
interface DiskLruCacheHelperIf : AssetStore {
    suspend fun prepareCacheFiles()
    suspend fun deleteCacheFile(): Boolean
    suspend fun deleteAssetFile(key: String): Boolean
    fun getStoredState(): DiskLruCache?
    suspend fun resetStoredState()
}
