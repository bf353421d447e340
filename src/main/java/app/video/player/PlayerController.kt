/*
 * Gives the video screen's driver access to its player view, its running job, its seek position
 * and a way to end the screen.
 */
package app.video.player

import kotlinx.coroutines.Job

/**
 * Drives the video screen.
 */
internal interface PlayerController {
    val videoPlayerView: VideoPlayerView
    var job: Job?
    val seekPosition: Int

    fun finishActivity()
}
