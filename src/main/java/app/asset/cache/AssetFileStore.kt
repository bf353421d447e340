/*
 * Keeps keyed byte streams as files in a DiskLruCache under the app's private files directory,
 * held in one nullable field that open() fills or leaves null when creation fails. Each lookup,
 * write, removal and clear takes the coroutine mutex and then moves to the IO dispatcher. Each of
 * these first checks isOpen() and reports false or 0 instead of throwing when the cache is missing
 * or closed, so open() or prepareCacheFiles() must run first. clear() closes the cache, empties
 * its directory and reopens it, and the interface overrides delegate to these methods.
 */
package app.asset.cache

import android.content.Context
import app.cache.media.DiskLruCache
import app.cache.media.FileUtils
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AssetFileStore(private val context: Context) : DiskLruCacheHelperIf {

    /**
     * Null until open() succeeds, and set back to null when a later open() fails with an
     * IOException.
     */
    private var diskLruCache: DiskLruCache? = null
    private val mutex = Mutex()

    /**
     * Takes no mutex and replaces the field unconditionally, which lets clear() call it while
     * holding the mutex without deadlocking.
     */
    suspend fun open() = run synchronized@{
        withContext(Dispatchers.IO) {
            diskLruCache = try {
                DiskLruCache.open(File(context.filesDir.path + File.separator + DISK_LRU_CACHE_DIR), DISK_LRU_CACHE_VERSION, DISK_LRU_CACHE_VALUE_COUNT, DISK_LRU_CACHE_MAX_SIZE_BYTES)
            } catch (e: IOException) {
                DraraTixLog.e(ERROR_MSG, e)
                null
            }
            if (diskLruCache != null) DraraTixLog.d(MSG)
        }
    }

    override fun close() {
        diskLruCache?.close()
    }

    override suspend fun prepareCacheFiles() = open()

    override suspend fun deleteCacheFile() = clear()

    override suspend fun deleteAssetFile(key: String) = remove(key)

    /**
     * Exposes the live cache instance, or null when it never opened.
     */
    override fun getStoredState() = diskLruCache

    override suspend fun resetStoredState() {
        clear()
    }

    /**
     * True only when a snapshot exists for key; snapshot close happens in finally whether or not
     * the lookup threw.
     */
    suspend fun contains(key: String): Boolean = run synchronized@{
        mutex.withLock {
            return@synchronized withContext(Dispatchers.IO) {
                if (!isOpen()) return@withContext false
                var snapshot: DiskLruCache.Snapshot? = null
                try {
                    // The let block returns Unit, so the comparison is true exactly when get
                    // returned a snapshot, which is also saved for closing.
                    return@withContext diskLruCache?.get(key)?.let { snapshot = it } != null
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get from DiskLruCache: ${e.message}")
                    return@withContext false
                } finally {
                    snapshot?.close()
                }
            }
        }
    }

    /**
     * Returns the byte length of value index 0, or 0 when the cache is closed, the key is absent
     * or the lookup throws.
     */
    suspend fun getSize(key: String): Long = run synchronized@{
        mutex.withLock {
            return@synchronized withContext(Dispatchers.IO) {
                if (!isOpen()) return@withContext 0L
                val snapshot = try {
                    diskLruCache?.get(key)
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get key, $key, from DiskLruCache", e)
                    null
                }
                return@withContext snapshot?.use { it.lengths[0] } ?: 0L
            }
        }
    }

    /**
     * Only builds the path string from the same directory as open() plus the value index 0 suffix
     * that put writes to; it does not check that the file exists or that the cache is open.
     */
    suspend fun getFilePath(key: String, context: Context): String = mutex.withLock {
        return@withLock withContext(Dispatchers.IO) {
            return@withContext "${File(context.filesDir.path + File.separator + DISK_LRU_CACHE_DIR)}${File.separator}$key.0"
        }
    }

    /**
     * Consumes and closes data on every path, including the closed-cache early return.
     */
    suspend fun put(key: String, data: InputStream): Boolean = run synchronized@{
        return@synchronized mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isOpen()) {
                    data.close()
                    return@withContext false
                }
                return@withContext data.use { inputStream ->
                    var editor: DiskLruCache.Editor? = null
                    var written = false
                    try {
                        try {
                            // A null editor ends the write with false.
                            editor = diskLruCache?.edit(key, -1) ?: return@withContext false
                            BufferedOutputStream(editor.newOutputStream(0)).use { outputStream ->
                                // copy in chunks and stop as soon as the coroutine is cancelled
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = inputStream.read(buffer)
                                    // Checking isActive after each read stops copying once the
                                    // coroutine is cancelled, leaving a partial value that is then
                                    // aborted.
                                    if (read < 0 || !isActive) break
                                    outputStream.write(buffer, 0, read)
                                }
                                // The block's result is true only if the copy ended without
                                // cancellation, and it becomes written.
                                isActive
                            }.also { written = it }
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                            false
                        } finally {
                            // Commit happens only for a complete copy, and otherwise the edit is
                            // aborted so no partial entry becomes readable.
                            if (written) editor?.commit() else editor?.abort()
                            // Even a committed edit reports failure when the editor recorded a
                            // write error.
                            if (editor?.hasErrors == true) {
                                DraraTixLog.e("There was an error during writing to the disk. key: $key")
                                return@withContext false
                            }
                        }
                    } catch (io: Exception) {
                        DraraTixLog.e("Unable to put to DiskLruCache with exception: ${io.message}")
                        try {
                            editor?.abort()
                        } catch (ignored: IOException) {
                        }
                        false
                    }
                }
            }
        }
    }

    suspend fun clear(): Boolean = run synchronized@{
        return@synchronized mutex.withLock {
            withContext(Dispatchers.IO) {
                // A closed cache is reopened but the call still returns false, since nothing was
                // cleared.
                if (!isOpen()) {
                    open()
                    return@withContext false
                }
                try {
                    // flush pending journal writes, then close the cache and delete its contents
                    diskLruCache?.let { cache ->
                        synchronized(cache) {
                            cache.checkNotClosed()
                            cache.trimToSize()
                            cache.journalWriter?.flush()
                        }
                    }
                    diskLruCache?.let { cache ->
                        cache.close()
                        // The cache is closed before its directory contents are deleted, and
                        // open() then recreates an empty cache in the same place.
                        FileUtils.deleteContents(cache.directory)
                    }

                    diskLruCache?.close()
                    DraraTixLog.d("DiskLRUCache cleared")
                    open()
                } catch (e: IOException) {
                    DraraTixLog.e("Exception clearing DiskLruCache", e)
                    open()
                    return@withContext false
                }
                return@withContext true
            }
        }
    }

    @Synchronized
    suspend fun isOpen() = withContext(Dispatchers.IO) {
        !(diskLruCache?.run {
            synchronized(this) {
                journalWriter == null
            }
        } ?: true)
    }

    /**
     * Returns the cache's own result for the key, and false when the cache is closed or removal
     * throws an IOException.
     */
    suspend fun remove(key: String): Boolean = run synchronized@{
        mutex.withLock {
            return@synchronized withContext(Dispatchers.IO) {
                if (!isOpen()) return@withContext false
                return@withContext try {
                    diskLruCache?.remove(key) ?: false
                } catch (e: IOException) {
                    DraraTixLog.e("Exception removing $key from disk cache", e)
                    false
                }
            }
        }
    }

    companion object {
        private const val DISK_LRU_CACHE_DIR = "draratix_cache"
        /**
         * One value per entry, which is why every read and write uses index 0.
         */
        private const val DISK_LRU_CACHE_VALUE_COUNT = 1
        private const val DISK_LRU_CACHE_VERSION = 1
        private const val DISK_LRU_CACHE_MAX_SIZE_BYTES = 0L
        private const val ERROR_MSG = "Unable to create DiskLruCache"
        private const val MSG = "DiskLRUCache created successfully"
    }
}
