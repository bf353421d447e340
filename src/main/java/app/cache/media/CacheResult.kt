/*
 * A success carries playability and length; a failure carries a retry flag that defaults to false.
 */
package app.cache.media

/**
 * Outcome of one asset download.
 */
sealed class CacheResult {
    class DownloadSuccess(val playable: Boolean, val length: Long) : CacheResult()
    class DownloadFailure(val shouldRetry: Boolean = false) : CacheResult()
}
