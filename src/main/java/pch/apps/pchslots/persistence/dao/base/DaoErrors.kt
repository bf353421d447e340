/*
 * Shared helpers for DAO failures: an error text for an unsuccessful Retrofit response, and an
 * AppPref extension that logs through Timber.
 */
package pch.apps.pchslots.persistence.dao.base

import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import retrofit2.Response
import timber.log.Timber

/**
 * Error text of an unsuccessful response: its error body, or the status code and message when the
 * body is empty.
 */
fun Response<*>.responseErrorMessage(): String {
    // A body that fails to read counts as empty, so a message is still returned.
    val body = try {
        errorBody()?.string()
    } catch (e: Exception) {
        null
    }
    // For example, an empty body on a 500 response whose message is Internal Server Error gives
    // "500 Internal Server Error".
    return if (body.isNullOrEmpty()) "${code()} ${message()}" else body
}

/**
 * Logs a DAO failure (a response that could not be parsed, a failed request) with its cause.
 */
fun AppPref.logError(message: String, e: Throwable?) {
    Timber.e(e, message)
}
