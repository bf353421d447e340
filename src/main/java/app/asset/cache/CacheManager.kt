/*
 * Keeps an in-memory index of cached ads (keyed by ad id) and downloaded media assets (keyed by
 * the MD5 of their URL), mirrors both into two JSON journals, and holds the asset files in a disk
 * store. loadCacheFromDisk fills the two maps from the journals and drops assets no ad refers to;
 * after that, puts, registrations and removals change a map and then rewrite the matching journal
 * in full. AssetRegistrar links an ad to an asset and downloads it until done, AdRemover unlinks
 * an ad and deletes assets left with no ads, and clearCache cancels all work and wipes both maps,
 * journals and files.
 */
package app.asset.cache

import android.content.Context
import app.cache.media.AssetDownloader
import app.cache.media.CacheSerializer
import app.cache.media.ClientErrorType
import app.cache.media.Journal
import app.cache.media.VideoDownloadTask
import app.cache.media.WebUtils
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class CacheManager(
    private val clientErrorController: ClientErrorControllerIf,
    internal val appContext: Context,
    private val networkController: NetworkController,
    private val diskLruCacheHelper: DiskLruCacheHelperIf = AssetFileStore(appContext),
    private val adCacheSerializer: CacheSerializer = Journal(ADS_FILE, clientErrorController),
    private val assetCacheSerializer: CacheSerializer = Journal(ASSETS_FILE, clientErrorController),
    private val scope: CoroutineScope,
    private val assert: ThreadAssert,
    private val supervisorJob: Job = SupervisorJob(),
) : CacheController, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = cacheScope.coroutineContext

    /**
     * Work run on this scope uses supervisorJob as its parent on the IO dispatcher, so one failed
     * child does not cancel its siblings, and cancelDownloads can stop all of them through that
     * one job.
     */
    private val cacheScope = scope + scope.newCoroutineContext(supervisorJob + Dispatchers.IO)

    private val assetDownloader =
        AssetDownloader(appContext, clientErrorController, networkController, diskLruCacheHelper)


    /**
     * These casts throw ClassCastException if a serializer other than a Journal was passed to the
     * constructor.
     */
    internal val adJournal get() = adCacheSerializer as Journal
    internal val assetJournal get() = assetCacheSerializer as Journal
    internal val diskCache get() = diskLruCacheHelper

    private val mutex = Mutex()
    /**
     * Asset entries are keyed by WebUtils.md5(url), not by the raw URL; ad entries use the ad id
     * as given.
     */
    private val jobsByUrl = ConcurrentHashMap<String, Job>()
    private val internalAdCacheMap = ConcurrentHashMap<String, AdCacheEntity>()
    private val internalAssetCacheMap = ConcurrentHashMap<String, AssetCacheEntity>()

    /**
     * A new entity made here is not put in the map; the caller must pass it to putAsset to keep
     * it.
     */
    override fun getOrCreateAssetEntry(url: String): AssetCacheEntity =
        internalAssetCacheMap[WebUtils.md5(url)] ?: AssetCacheEntity(url)

    override fun getOrCreateAdEntry(adId: String): AdCacheEntity =
        internalAdCacheMap[adId] ?: AdCacheEntity(adId, this)

    /**
     * Scans every asset and returns the first one linked to the ad; ConcurrentHashMap has no set
     * order, so if several match, which one is returned is not fixed.
     */
    override fun findAssetByAdId(adId: String): AssetCacheEntity? =
        internalAssetCacheMap.values.firstOrNull { adId in it.adsToPreloadIdSet }

    override suspend fun markAssetIncomplete(url: String) {
        // The journal is rewritten only when an entry exists for the URL; an unknown URL does
        // nothing.
        internalAssetCacheMap[WebUtils.md5(url)]?.let {
            it.cacheComplete = false
            saveAssetJournal()
        }
    }

    /**
     * Must be called on main thread.
     */
    override fun getAdCacheMap(): Map<String, AdCacheEntity> {
        assert.runningOnMainThread()
        // The result is a read-only view of the live map, not a copy, so later puts and removals
        // show through it.
        return Collections.unmodifiableMap(internalAdCacheMap)
    }

    suspend fun removeAsset(asset: AssetCacheEntity) {
        withContext(coroutineContext) {
            // The file is deleted before the entry and the journal are updated, so a journal that
            // was saved never lists a file this call has already removed.
            removeAssetFromDisk(asset.assetUrl)
            internalAssetCacheMap.remove(WebUtils.md5(asset.assetUrl))
            saveAssetJournal()
        }
    }

    override suspend fun clearCache(): Boolean {
        return withContext(Dispatchers.IO) {
            DraraTixLog.d("clearCache")
            // Running downloads are cancelled first so none can write an entry or journal back
            // after the maps are cleared.
            cancelDownloads()
            internalAdCacheMap.clear()
            internalAssetCacheMap.clear()
            saveAdJournal()
            saveAssetJournal()

            // The return value only reflects the disk file delete; a failed journal delete is
            // logged but does not change it.
            val cacheDeleted = diskLruCacheHelper.deleteCacheFile()

            if (!adCacheSerializer.deleteJournal(appContext))
                DraraTixLog.e("Error deleting file in internal storage")

            if (!assetCacheSerializer.deleteJournal(appContext))
                DraraTixLog.e("Error deleting file in internal storage")

            cacheDeleted
        }
    }

    override fun close() {
        diskLruCacheHelper.close()
    }

    /**
     * Load or initialize cache contents from disk
     */
    override suspend fun loadCacheFromDisk() {
        // The disk store is prepared before the journals are read, and both loads run on the IO
        // context of cacheScope.
        diskLruCacheHelper.prepareCacheFiles()

        val adCacheFromDisk = withContext(cacheScope.coroutineContext) {
            AdCacheJournalLoader(this@CacheManager).load()
        }

        val assetCacheFromDisk = withContext(cacheScope.coroutineContext) {
            AssetCacheJournalLoader(this@CacheManager).load()
        }

        // withContext returns to the caller's dispatcher, so this check requires loadCacheFromDisk
        // to be called from the main thread.
        assert.runningOnMainThread()
        DraraTixLog.d("setCacheStateToMemory")

        // Anything already in memory is replaced by the journal contents, not merged with them.
        internalAdCacheMap.clear()
        internalAdCacheMap.putAll(adCacheFromDisk)

        internalAssetCacheMap.clear()
        internalAssetCacheMap.putAll(assetCacheFromDisk)

        // Remove assets that are registered with zero ad ids
        withContext(Dispatchers.IO) {
            // filter builds a separate list first, so removeAsset can delete entries from the map
            // without changing the collection being looped over.
            internalAssetCacheMap.values.filter { it.adsToPreloadIdSet.isEmpty() }.forEach { asset ->
                removeAsset(asset)
            }
        }
    }

    override suspend fun putAd(adId: String, ad: AdCacheEntity) {
        // saveAdJournal switches to the IO context itself, so only this map write happens on the
        // main thread.
        assert.runningOnMainThread()

        internalAdCacheMap[adId] = ad

        saveAdJournal()
    }

    /**
     * Cancels any downloads of assets and/or mediaAssetURLs.
     */
    override suspend fun cancelDownloads(asset: String?) {
        // A null argument cancels every child of supervisorJob but leaves the job itself active,
        // so new work can still start on this scope afterwards; otherwise only the job stored for
        // that key is cancelled, and a missing key does nothing.
        if (asset == null) {
            DraraTixLog.d("cancelDownloads()")
            DraraTixLog.d("Jobs being cancelled:")
            supervisorJob.children.forEach { DraraTixLog.d(it.toString()) }
            supervisorJob.cancelChildren()
        } else {
            jobsByUrl[asset]?.cancel()
        }
    }

    override suspend fun putAsset(url: String, asset: AssetCacheEntity) {
        withContext(Dispatchers.IO) {
            val assetKey = WebUtils.md5(url)
            internalAssetCacheMap[assetKey] = asset
            // TODO: this overwrites entire Journal file every time this function is called
            saveAssetJournal()
        }
    }

    override suspend fun removeAssetFromDisk(url: String) {
        withContext(coroutineContext) {
            val assetKey = WebUtils.md5(url)

            // A failed delete is logged and reported to clientErrorController rather than thrown,
            // so callers go on as if the file were gone.
            withContext(this@CacheManager.coroutineContext) {
                DraraTixLog.d("Removing asset from disk with key: $assetKey")

                if (!diskLruCacheHelper.deleteAssetFile(assetKey)) {
                    val errorMessage = "There was an error removing the asset with assetKey: $assetKey"
                    DraraTixLog.e(errorMessage)
                    clientErrorController.sendClientError(
                        ClientErrorType.HYPRErrorTypeCacheJournal,
                        errorMessage,
                        4
                    )
                }
            }
        }
    }

    /**
     * Links adId to the asset at assetUrl, creating the entry if needed, and downloads the asset
     * if it is not yet complete.
     */
    internal inner class AssetRegistrar(val assetUrl: String, val adId: String) {
        suspend fun register() {
            // The mutex makes registrations run one at a time, downloads included, so two ads
            // sharing a URL do not download it twice at once.
            mutex.withLock {
                withContext(Dispatchers.IO) {
                    val assetKey = WebUtils.md5(assetUrl)
                    var storedAsset = internalAssetCacheMap[assetKey]
                    if (storedAsset == null) {
                        storedAsset = AssetCacheEntity(assetUrl)
                        // If another writer added the key in the meantime, putIfAbsent returns
                        // that entry and it is used, so each key keeps exactly one entity.
                        storedAsset = internalAssetCacheMap.putIfAbsent(assetKey, storedAsset) ?: storedAsset
                    }

                    storedAsset.adsToPreloadIdSet.add(adId)
                    val storage = storedAsset

                    withContext(this@CacheManager.coroutineContext) {
                        // The loop downloads, passes the result to VideoCacheTask, and downloads
                        // again for as long as run() returns true.
                        if (!storage.cacheComplete) {
                            do {
                                val downloadResult = assetDownloader.downloadFile(storage.assetUrl)
                            } while (app.asset.cache.VideoCacheTask(this@CacheManager, downloadResult, storage).run())
                        }
                    }
                }
            }
        }
    }

    override suspend fun saveAssetJournal() {
        withContext(coroutineContext) {
            // Each entry is written under its MD5 key with its length, failure count, last cache
            // date, completion flag, URL and linked ad ids; toString(2) indents the output by two
            // spaces.
            val json = JSONObject().also { jo ->
                internalAssetCacheMap.forEach { (key, value) ->
                    jo.put(key, JSONObject().also {
                        it.put("Length", value.length)
                        it.put("media_download_failures", value.assetCachingFailures)
                        it.put("LastCacheDate", value.lastCacheDate)
                        it.put("CacheComplete", value.cacheComplete)
                        it.put("mediaAssetURL", value.assetUrl)
                        it.put("PreloadedOffers", JSONObject.wrap(value.adsToPreloadIdSet))
                    })
                }
            }.toString(2)
            DraraTixLog.d(
                """writing the following to asset cache
        |$json
      """.trimMargin()
            )
            // The journal file is rewritten in full on every save; a failed write is logged and
            // reported, not thrown.
            if (assetCacheSerializer.writeJournal(appContext, json)) {
                DraraTixLog.d("Cache Journal saved to file")
            } else {
                val errorMessage = "There was an error saving the Asset cache journal"
                DraraTixLog.e(errorMessage)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeCacheJournal,
                    errorMessage,
                    4
                )
            }
        }
    }

    override suspend fun saveAdJournal() {
        withContext(coroutineContext) {
            // Each ad is stored as the string from toJSONString, so in the file it is an escaped
            // JSON string, not a nested object.
            val json = JSONObject().also { jo ->
                internalAdCacheMap.forEach { (key, value) ->
                    jo.put(key, value.toJSONString())
                }
            }.toString()

            // This check holds because the write runs inside this manager's IO context.
            assert.runningOnBackgroundThread()
            if (adCacheSerializer.writeJournal(appContext, json)) {
                DraraTixLog.d("Cache Journal saved to file")
            } else {
                val errorMessage = "There was an error saving the Ad cache journal"
                DraraTixLog.e(errorMessage)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeCacheJournal,
                    errorMessage,
                    4
                )
            }
        }
    }

    private inner class VideoCacheTask(
        private val downloadResult: VideoDownloadTask.VideoDownloadTaskResult,
        private val assetStorage: AssetCacheEntity
    ) {

        suspend operator fun invoke() {
            // Success clears the failure count and marks the asset complete, failure adds one to
            // the count and marks it incomplete, and cancellation leaves both as they were.
            when (downloadResult.result) {
                VideoDownloadTask.VideoDownloadTaskResult.Result.VIDEO_CACHING_SUCCESS -> {
                    assetStorage.assetCachingFailures = 0
                    assetStorage.cacheComplete = true
                }
                VideoDownloadTask.VideoDownloadTaskResult.Result.VIDEO_CACHING_FAILED -> {
                    assetStorage.assetCachingFailures++
                    assetStorage.cacheComplete = false
                }
                VideoDownloadTask.VideoDownloadTaskResult.Result.VIDEO_CACHING_CANCELLED -> {
                }
            }
            // The date is stamped and the journal saved in all three cases, cancellation included.
            assetStorage.lastCacheDate = Date().toString()
            saveAssetJournal()
        }

    }

    private inner class AssetDiskDeleteTask(private val adId: String) {
        suspend operator fun invoke() {
            try {
                val urlsToRemove = ArrayList<String>()
                // The explicit iterator allows remove() during the loop; an asset is dropped only
                // once its last linked ad is gone, so an asset still shared by another ad stays.
                with(internalAssetCacheMap.iterator()) {
                    forEach {
                        if (it.value.adsToPreloadIdSet.contains(adId)) {
                            it.value.adsToPreloadIdSet.remove(adId)
                            if (it.value.adsToPreloadIdSet.isEmpty()) {
                                urlsToRemove.add(it.value.assetUrl)
                                remove()
                                // In case multiple assets are pointing to the same adId we continue removing assets
                            }
                        }
                    }
                }
                // Files are deleted only after the loop ends, so the suspending disk calls do not
                // run while the map is being iterated.
                urlsToRemove.forEach {
                    removeAssetFromDisk(it)
                }

            } catch (e: Exception) {
                DraraTixLog.e("Error while removing ad from cache: ${e.localizedMessage}")
            }
        }
    }


    inner class AdRemover(private val adId: String) {
        suspend fun remove() {
            DraraTixLog.d("remove ad with id $adId")
            // The ad leaves the map before its assets are unlinked, and the asset journal is saved
            // before the ad journal.
            internalAdCacheMap.remove(adId)
            withContext(cacheScope.coroutineContext) {
                AssetDiskDeleteTask(adId)()
            }
            saveAssetJournal()
            saveAdJournal()
        }
    }

    companion object {

        private const val ADS_FILE = "draratix_cache_journal_internal_vast"

        private const val ASSETS_FILE = "draratix_cache_journal_internal_asset"

    }
}
