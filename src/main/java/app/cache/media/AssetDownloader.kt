/*
 * Downloads a video by URL into the file-backed asset store and turns the outcome into a
 * CacheResult. downloadFile runs a one-shot VideoDownloadTask, which streams the response body
 * into the store under the URL's MD5 key. It then checks free space, stored size and playability.
 * PlayabilityCheck reopens the stored file by path with a MediaPlayer. Both tasks reach the
 * context, reporter, network controller and store through their owning AssetDownloader.
 */
package app.cache.media

import android.content.Context
import android.media.MediaPlayer
import android.os.Environment
import android.os.StatFs
import app.asset.cache.AssetFileStore
import app.asset.cache.AssetStore
import app.network.request.request
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class AssetDownloader(
    internal val context: Context,
    internal val errorReporter: ClientErrorControllerIf,
    internal val networkController: NetworkController,
    internal val assetStore: AssetStore
) {
    suspend fun downloadFile(videoUrl: String) = VideoDownloadTask(this, videoUrl).execute()

    private class VideoDownloadTask(
        private val owner: AssetDownloader,
        private val videoUrl: String
    ) {
        suspend fun execute(): CacheResult {
            return try {
                DraraTixLog.d("Starting video download.")
                val assetKey = WebUtils.md5(videoUrl)
                // Any store that is not an AssetFileStore throws here, and the catch below turns
                // that into a default DownloadFailure.
                val assetFileStore = owner.assetStore as AssetFileStore
                val response = owner.networkController.request(videoUrl) { inputStream ->
                    assetFileStore.put(assetKey, inputStream)
                }
                // Only a Success with a successful response code goes on; any other response
                // returns a default DownloadFailure without logging.
                if (response is NetworkResponse.Success && response.isResponseCodeSuccessful) {
                    if (response.value) {
                        val path = Environment.getDataDirectory().path
                        val fs = StatFs(path)
                        val blockSize = fs.blockSizeLong
                        val availableBlocks = fs.availableBlocksLong
                        // Bytes free on the data partition: 1,000 blocks of 4,096 bytes gives
                        // 4,096,000, so a 5,000,000-byte response takes the insufficient-storage
                        // branch, as does a length exactly equal to the free space.
                        val freeSpace = availableBlocks * blockSize
                        if (response.length < freeSpace) {
                            val downloadSize = assetFileStore.getSize(assetKey)
                            // Preparing a MediaPlayer blocks, so the check runs on the IO
                            // dispatcher. It runs before the size comparison, so an unplayable
                            // file is reported even when the sizes differ.
                            val isPlayable = withContext(Dispatchers.IO) { PlayabilityCheck(owner, assetKey).run() }
                            // Sizes must match byte for byte; a shorter or longer stored file
                            // yields DownloadFailure with its flag set.
                            if (downloadSize == response.length) {
                                CacheResult.DownloadSuccess(isPlayable, response.length)
                            } else {
                                DraraTixLog.e(
                                    "Incomplete Download. \n                |Downloaded: $downloadSize. Expected: ${response.length}.".trimMargin()
                                )
                                CacheResult.DownloadFailure(true)
                            }
                        } else {
                            val videoCachingErrorMessage = ("Failed to cache vast video. Insufficient storage. \n" +
                                    "                  Free space left: $freeSpace, \n" +
                                    "                  video length: ${response.length}, \n" +
                                    "                  video url: $videoUrl").trimMargin()
                            owner.errorReporter.sendClientError(ClientErrorType.HYPRErrorTypeVastCachingAssetError,
                                    videoCachingErrorMessage, 4)
                            CacheResult.DownloadFailure()
                        }
                    } else {
                        DraraTixLog.e("Download not put to disk.")
                        CacheResult.DownloadFailure(true)
                    }
                } else {
                    CacheResult.DownloadFailure()
                }
            } catch (e: Exception) {
                // A cancelled coroutine also lands here, so it is logged at debug level rather
                // than as an error. Either way the task returns a default DownloadFailure instead
                // of rethrowing.
                if (coroutineContext.isActive) {
                    DraraTixLog.e("Exception downloading video", e)
                } else {
                    DraraTixLog.d("Download cancelled for $videoUrl")
                }
                CacheResult.DownloadFailure()
            }
        }
    }

    /**
     * Counts the file as playable only if a MediaPlayer accepts the path and prepare() returns;
     * any exception means not playable. The player is released in finally whether or not
     * preparation succeeded, and a false result is also sent to the error reporter.
     */
    private class PlayabilityCheck(
        private val owner: AssetDownloader,
        private val assetKey: String
    ) {
        suspend fun run(): Boolean {
            val filePath = (owner.assetStore as AssetFileStore).getFilePath(assetKey, owner.context)
            var mediaPlayer: MediaPlayer? = null
            val isPlayable = try {
                mediaPlayer = MediaPlayer().apply {
                    setDataSource(filePath)
                    prepare()
                }
                true
            } catch (e: Exception) {
                false
            } finally {
                mediaPlayer?.release()
            }

            if (!isPlayable) {
                val videoPlayableErrorMessage = "Video NOT playable with asset key: $assetKey"
                DraraTixLog.e(videoPlayableErrorMessage)
                owner.errorReporter.sendClientError(ClientErrorType.HYPRErrorTypeVastCachingAssetError,
                        videoPlayableErrorMessage, 4)
            }

            return isPlayable
        }
    }
}
