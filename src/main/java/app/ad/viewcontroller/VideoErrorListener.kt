/*
 * Handles a VAST player MediaPlayer error. It notifies the playback tracker, marks the cached
 * media asset incomplete and deletes it in one coroutine, and reports a client error. It then
 * handles the player error and closes the ad in a second coroutine.
 */
package app.ad.viewcontroller

import android.media.MediaPlayer
import app.asset.cache.CacheManager
import app.cache.media.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

/**
 * Handles MediaPlayer errors of the vast player
 */
internal class VideoErrorListener(private val vastController: DraraTixVastViewController) :
    MediaPlayer.OnErrorListener {

    /**
     * The mp, what and extra values are ignored, so every error follows the same path.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        DraraTixLog.e("There was an error trying to play the video.")
        vastController.playbackTracker.onPlaybackError()
        vastController.launch {
            // The cast requires assetCache to be a CacheManager, and the !! requires the media URL
            // to be non-null inside the coroutine.
            with(vastController.assetCache as CacheManager) {
                markAssetIncomplete(vastController.adModel.getMediaAssetURL()!!)
                removeAssetFromDisk(vastController.adModel.getMediaAssetURL()!!)
            }
        }
        vastController.clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${vastController.adId}",
            3
        )

        vastController.handleVideoPlayerError()
        vastController.launch {
            // The closing flag is set before closeAd runs in the same coroutine.
            vastController.setClosing(true)
            vastController.closeAd(AdClosedAction.UNKNOWN)
        }

        // Returning true marks the error as handled, so MediaPlayer does not call its completion
        // listener.
        return true
    }
}
