/*
 * Wraps the three possible video caching outcomes, success, failure or cancellation, in one result
 * holder.
 */
package app.cache.media

/**
 * Outcome kinds of a video download as the cache manager records them.
 */
class VideoDownloadTask {
    class VideoDownloadTaskResult(val result: Result) {
        enum class Result { VIDEO_CACHING_SUCCESS, VIDEO_CACHING_FAILED, VIDEO_CACHING_CANCELLED }
    }
}
