/*
 * Pairs a request outcome with its HTTP status code. Callers branch on the Success or Failure
 * subclass. isResponseCodeSuccessful looks only at the code and ignores the subclass: 204 gives
 * true, 304 gives false.
 */
package com.draratix.android.sdk.network

/**
 * Outcome of a request: a Success carries the converted body, a Failure the error text.
 */
sealed class NetworkResponse<out T>(val code: Int) {
    val isResponseCodeSuccessful: Boolean
        get() = code in 200..299

    class Success<T>(
        code: Int,
        val value: T,
        val headers: Map<String, List<String>> = emptyMap(),
        val length: Long = -1L
    ) : NetworkResponse<T>(code)

    class Failure(code: Int, val errorMessage: String) : NetworkResponse<Nothing>(code)
}
