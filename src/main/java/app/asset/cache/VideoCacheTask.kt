package app.asset.cache

import app.cache.media.CacheResult
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Task meant to be run when a video download has finished.
 */
class VideoCacheTask(
    private val cache: CacheManager,
    private val result: CacheResult,
    private val entity: AssetCacheEntity
) {

    /**
     * Takes cache result, analyzes it for expected arguments, and determines whether the video
     * asset should be cached again, if the video should no longer continue to be cached,
     * or whether everything was successful and we should update the asset cache.
     */
    suspend fun run(): Boolean {
        // The result is true only when a failed download may be queued again; every other path,
        // including a thrown IllegalStateException, returns false.
        return try {
            when (result) {
                is CacheResult.DownloadFailure -> {
                    DraraTixLog.w("Error caching video for url: ${entity.assetUrl}")
                    // The failure count is raised before the retry decision, so the first, second
                    // and third failures see counts 1, 2 and 3.
                    entity.assetCachingFailures += 1
                    if (result.shouldRetry) {
                        // A retryable failure deletes the partial file and persists the journal
                        // before the limit is checked.
                        cache.removeAssetFromDisk(entity.assetUrl)
                        cache.saveAssetJournal()
                    } else {
                        cache.removeAssetFromDisk(entity.assetUrl)
                    }
                    // Up to two counted retryable failures ask for another attempt; otherwise the
                    // entity gives up and the journal is saved.
                    if(result.shouldRetry && entity.assetCachingFailures <= 2) {
                        return true
                    }

                    cache.saveAssetJournal()
                    false
                }
                is CacheResult.DownloadSuccess -> {
                    if (result.playable) {
                        DraraTixLog.d("Video successfully cached for url: ${entity.assetUrl}")
                        entity.length = result.length
                        // The pattern's seconds field is "sss", so 7 seconds formats as 007, and
                        // the 'Z' is a literal character rather than an offset.
                        val dateFormatGmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sss'Z'", Locale.US)
                        dateFormatGmt.timeZone = TimeZone.getTimeZone("UTC")
                        entity.lastCacheDate = dateFormatGmt.format(Date())
                        // A playable download resets the failure count, so later failures start
                        // counting again from zero.
                        entity.assetCachingFailures = 0
                        entity.cacheComplete = true
                        cache.putAsset(entity.assetUrl, entity)
                        false
                    } else {
                        DraraTixLog.d("Video is not playable for url: ${entity.assetUrl}")
                        // An unplayable file is deleted from disk, but the entity is still stored
                        // with its failure count raised by one.
                        cache.removeAssetFromDisk(entity.assetUrl)
                        entity.assetCachingFailures += 1
                        cache.putAsset(entity.assetUrl, entity)
                        false
                    }
                }
                else -> false
            }

        } catch (e: IllegalStateException) {
            DraraTixLog.e("Exception while putting video to disk", e)
            false
        }
    }
}
