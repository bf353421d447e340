/*
 * Numeric error codes for image download failures; each constant carries the integer passed on as
 * its code.
 */
package app.cache.media

/**
 * Error codes of a picture download, as the script receives them.
 */
interface ImageDownload {
    enum class DownloadErrorCode(val code: Int) {
        INVALID_URI(1),
        FAILED_TO_STORE_TO_DOWNLOAD(2),
        FAILED_TO_DECODE(3),
        FAILED_TO_STORE_TO_DISK(4)
    }
}
