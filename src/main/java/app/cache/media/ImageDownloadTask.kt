/*
 * Fetches an image URL, decodes the response body into a bitmap and passes it to the downloader's
 * saver. It returns a Result2 holding either the stored path or a message and error code. URLs
 * that fail validation, and file URLs, are refused before any request is made.
 */
package app.cache.media

import android.graphics.BitmapFactory
import android.webkit.URLUtil

import app.network.request.request
import app.utils.isValidUrl

import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog

internal class ImageDownloadTask(private val downloader: ImageDownloader, private val url: String) {

    suspend fun run(): Result2<String> {
        // file: URLs are refused even when otherwise valid, so only remote content is fetched.
        if (url.isValidUrl() && !URLUtil.isFileUrl(url)) {
            try {
                var filePath: String? = null
                val response = request(networkController = downloader.networkController, url = url, convert = {
                    it.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream)
                    }
                })
                if (response is NetworkResponse.Success) {
                    val bitmap = response.value
                    // A null bitmap means the stream could not be decoded; a positive width or
                    // height is enough to accept it.
                    if (bitmap != null && (bitmap.width > 0 || bitmap.height > 0)) {
                        val contentDisposition = response.headers["Content-Disposition"]
                        // Only the first Content-Disposition value is passed; without one, the
                        // name is guessed from the URL alone.
                        val fileName = URLUtil.guessFileName(url, contentDisposition?.get(0), null)
                        filePath = downloader.saveImage(fileName, bitmap)
                    } else {
                        return Result2.Failure("Picture failed to decode", ImageDownload.DownloadErrorCode.FAILED_TO_DECODE.code, null)
                    }
                    // A null path from the saver becomes a store-to-disk failure.
                    filePath?.let {
                        return Result2.Success(it)
                    } ?: return Result2.Failure("Picture failed to store to disk", ImageDownload.DownloadErrorCode.FAILED_TO_STORE_TO_DISK.code, null)
                }
            } catch (ex: IllegalArgumentException) {
                DraraTixLog.e("Error making request to image url: ${ex.message}")
            }
            // Reached for any non-success response or a caught IllegalArgumentException.
            return Result2.Failure("Picture failed to download", ImageDownload.DownloadErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.code, null)
        } else {
            DraraTixLog.e("Picture URI is invalid")
            return Result2.Failure("Picture URI is invalid", ImageDownload.DownloadErrorCode.INVALID_URI.code, null)
        }
    }
}
