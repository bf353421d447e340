/*
 * A one-shot prepared callback that restores a saved position before playback. It detaches itself
 * and seeks, with SEEK_CLOSEST on API 26 and up or through the VideoView below that. It then
 * starts at once for position 0, or for any other position only after the seek completes.
 */
package app.video.player

import android.media.MediaPlayer
import android.os.Build
import com.draratix.android.sdk.utility.DraraTixLog

internal class VideoPreparedListener(
        private val videoPlayerView: VideoPlayerViewHolder,
        private val seekPosition: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        DraraTixLog.d("Video view has prepared.")

        videoPlayerView.videoView.setOnPreparedListener(null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(
                    seekPosition.toLong(),
                    MediaPlayer.SEEK_CLOSEST
            )
        } else {
            videoPlayerView.videoView.seekTo(seekPosition)
        }

        // At zero the seek is still issued, but playback does not wait for it.
        if (seekPosition == 0) {
            DraraTixLog.d("Starting video from beginning.")
            videoPlayerView.videoView.start()
        } else {
            mediaPlayer.setOnSeekCompleteListener {
                DraraTixLog.d("Seek completed.  Resuming video from ${videoPlayerView.videoView.currentPosition}. ${mediaPlayer.currentPosition}")
                it.start()
            }
        }
    }
}
