package com.draratix.android.sdk.network

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SDK's HTTP client.
 */
interface NetworkController {
    suspend fun getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
    ): NetworkResponse<String>

    suspend fun postRequest(
        url: String,
        body: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
    ): NetworkResponse<String>

    suspend fun putRequest(
        url: String,
        body: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
    ): NetworkResponse<String>

    /**
     * Sends a request and hands the body stream of a successful response to [handler].
     */
    suspend fun <T> request(
        url: String,
        body: String? = null,
        method: String = "GET",
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration(),
        handler: suspend (InputStream) -> T
    ): NetworkResponse<T>
}

/**
 * [NetworkController] over HttpURLConnection; bodies are sent as JSON.
 */
class DefaultNetworkController(private val userAgent: String? = null) : NetworkController {

    override suspend fun getRequest(url: String, connectionConfiguration: ConnectionConfiguration) =
        request(url, null, "GET", connectionConfiguration) { it.bufferedReader().use { r -> r.readText() } }

    override suspend fun postRequest(url: String, body: String, connectionConfiguration: ConnectionConfiguration) =
        request(url, body, "POST", connectionConfiguration) { it.bufferedReader().use { r -> r.readText() } }

    override suspend fun putRequest(url: String, body: String, connectionConfiguration: ConnectionConfiguration) =
        request(url, body, "PUT", connectionConfiguration) { it.bufferedReader().use { r -> r.readText() } }

    override suspend fun <T> request(
        url: String,
        body: String?,
        method: String,
        connectionConfiguration: ConnectionConfiguration,
        handler: suspend (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.instanceFollowRedirects = connectionConfiguration.followRedirects
            connection.connectTimeout = connectionConfiguration.timeoutInMs
            connection.readTimeout = connectionConfiguration.readTimeoutInMs
            userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            if (code in 200..299) {
                val value = connection.inputStream.use { handler(it) }
                NetworkResponse.Success(code, value, connection.headerFields.filterKeys { it != null }, connection.contentLengthLong)
            } else {
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                NetworkResponse.Failure(code, error)
            }
        } catch (e: Exception) {
            DraraTixLog.e("Request to $url failed", e)
            NetworkResponse.Failure(0, e.toString())
        } finally {
            connection.disconnect()
        }
    }
}
