/*
 * Caches images by request key, keeping decoded bitmaps as soft references in a memory map and PNG
 * copies in the app's cache directory. Both public methods first check memory or disk. On a miss
 * they go through downloadAndCache, which marks the key as in progress, fetches it with retries,
 * then stores it before clearing the mark. loadImage returns a Result2 and, on a hit, reads memory
 * first and falls back to decoding the disk file.
 */
package app.cache.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.network.request.request
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [ImageCacheManager] implementation.
 *
 * @param context A [Context] to access disk.
 * @param networkController A [NetworkController] to perform network requests.
 * @param maxAttempts The maximum number of download attempts. Defaults to `3`.
 */
class ImageCache(
    private val context: Context,
    private val networkController: NetworkController,
    private val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap(),
    private val maxAttempts: Int = 3
) : ImageCacheManager {

    /**
     * A concurrent set, since the preload and download paths reach it from Dispatchers.IO threads.
     */
    private val inProgressKeys: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    override suspend fun preloadImage(key: String): Unit = withContext(Dispatchers.IO) {
        when {
            // Only preloads skip a key that is already downloading; loadImage does not check this
            // set and may start a second download.
            key in inProgressKeys -> {
                DraraTixLog.d("Image $key download already in progress")
            }
            !diskCacheExists(key) -> {
                downloadAndCache(key)
            }
            else -> {
                DraraTixLog.d("Image $key already cached")
            }
        }
    }

    override suspend fun loadImage(key: String): Result2<Bitmap> {
        DraraTixLog.d("fetching [$key]")

        // A memory entry counts as cached even after its soft reference has been cleared;
        // memoryOrDiskBitmap then decodes the disk file instead.
        return if (!diskCacheExists(key)) {
            downloadAndCache(key)
        } else {
            memoryOrDiskBitmap(key)?.let { Result2.Success(it) }
                ?: Result2.Failure("Failed to retrieve image from cache")
        }
    }

    private suspend fun downloadAndCache(key: String): Result2<Bitmap> {
        inProgressKeys.add(key)

        val bitmap = fetchBitmap(key)

        // When every attempt fails, nothing is stored in memory or on disk, but the in-progress
        // mark is still removed.
        bitmap?.let {
            storeToDisk(key, it)
        }

        inProgressKeys.remove(key)

        return bitmap?.let { Result2.Success(it) }
            ?: Result2.Failure("Failed to download and cache image")
    }

    private suspend fun fetchBitmap(key: String): Bitmap? = withContext(Dispatchers.IO) {

        DraraTixLog.d("---fetchBitmap($key)")

        var bitmap: Bitmap? = null
        // The counter is decremented after each response. With 3, it goes 3→2 after the first
        // request (retry), 2→1 after the second (retry) and 1→0 after the third (stop), so there
        // are at most three requests. A value of 0 or less still makes one request.
        var attempt = maxAttempts

        var responseBytes = networkController.request(key) {
            it.use {
                BitmapFactory.decodeStream(it)
            }
        }

        // Request again until a bitmap is decoded or the attempts run out
        while (true) {
            if (responseBytes is NetworkResponse.Success && responseBytes.isResponseCodeSuccessful) {
                // The request lambda decodes the body, so a null value means decoding failed,
                // which leads to another attempt.
                bitmap = responseBytes.value as Bitmap?
            } else {
                DraraTixLog.e("error fetching bitmap $key")
            }
            if (--attempt <= 0 || bitmap != null) break

            responseBytes = networkController.request(key) {
                it.use {
                    BitmapFactory.decodeStream(it)
                }
            }
        }
        return@withContext bitmap
    }

    private suspend fun storeToDisk(key: String, bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            // The memory entry is set before writing the file, so a failed write still leaves the
            // bitmap in memory for this process.
            memoryCache[key] = SoftReference(bitmap)
            try {
                val file = cacheFile(key)
                val outputStream = BufferedOutputStream(FileOutputStream(file), 65535)
                // PNG is lossless, so Android ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                DraraTixLog.e("Exception storing the image $key to disk", e)
            }
        }
    }

    private suspend fun diskCacheExists(key: String): Boolean {
        return withContext(Dispatchers.IO) {
            when {
                key in memoryCache -> true
                cacheFile(key).exists() -> true
                else -> false
            }
        }
    }

    private suspend fun memoryOrDiskBitmap(key: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            memoryCache[key]?.get() ?: BitmapFactory.decodeFile(cacheFile(key).absolutePath)
        }
    }

    /**
     * The file is named by the key's hash code, so the key never appears in the path, and keys
     * with equal hashes map to the same file.
     */
    private fun cacheFile(key: String) = File(context.cacheDir, key.hashCode().toString())
}
