/*
 * Watches for content changes and, when the music stream volume differs from the last value seen,
 * reports the new level to the listener as a fraction of the stream maximum.
 */
package app.measurement.session

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class VolumeObserver(
    handler: Handler,
    private val audioManager: AudioManager,
    private val volumeChangeListener: VolumeChangeListener,
    private var currentVolume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
    private val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        if (newVolume != currentVolume) {
            currentVolume = newVolume
            // For example, volume 5 with a maximum of 15 reports about 0.33.
            val volumePercent = currentVolume.toFloat() / maxVolume.toFloat()
            volumeChangeListener.onVolumeChanged(volumePercent)
        }
    }
}
