/*
 * Thin wrappers that forward GET, POST and streaming requests to a NetworkController and return
 * its NetworkResponse unchanged.
 */
package app.network.request

import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import java.io.InputStream

/**
 * Uses a default ConnectionConfiguration when the caller gives none.
 */
suspend fun NetworkController.getRequest(
    path: String,
    connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
): NetworkResponse<String> = getRequest(url = path, connectionConfiguration = connectionConfiguration)

suspend fun postRequest(
    networkController: NetworkController,
    url: String,
    body: String
): NetworkResponse<String> = networkController.postRequest(url, body)

/**
 * convert reads the response stream into T, which the returned response then carries.
 */
suspend fun <T> request(
    networkController: NetworkController,
    url: String,
    convert: suspend (InputStream) -> T
): NetworkResponse<T> = networkController.request(url, handler = convert)
