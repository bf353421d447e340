/*
 * Hashes the URL into a cache key and returns the matching file's path from the disk cache, or
 * null when there is no entry.
 */
package app.asset.cache

import android.content.Context
import app.cache.media.WebUtils

/**
 * Attempts to find the file associated with `url` in the disk cache.
 */
class AssetPathLoader(
    private val cache: CacheManager,
    private val url: String,
    private val context: Context
) {
    suspend fun load(): String? {
        val key = WebUtils.md5(url)
        val assetFileStore = (cache.diskCache as AssetFileStore)
        return try {
            if (assetFileStore.contains(key)) {
                assetFileStore.getFilePath(key, context)
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception from contains or getFilePath also yields null, so callers see a
            // failure the same as a miss.
            null
        }
    }
}
