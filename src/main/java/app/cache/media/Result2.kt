package app.cache.media

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Result of an operation: a Success carries a payload of type T, a Failure carries
 * an error message, an error code and an optional cause.
 */
sealed class Result2<out T> {
    class Success<T>(val value: T) : Result2<T>()
    /**
     * Constructing a Failure logs its code and message at debug level, so every failure is logged
     * once at creation.
     */
    class Failure(val message: String, val code: Int = 0, val cause: Throwable? = null) : Result2<Nothing>() {
        init {
            DraraTixLog.d("Failure( code = $code, message = $message )")
        }
    }
}
