/*
 * Callback receiving the new volume as a percentage.
 */
package app.measurement.session

interface VolumeChangeListener {
    fun onVolumeChanged(volumePercent: Float)
}
