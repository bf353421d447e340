package com.draratix.android.sdk.network

/**
 * How one request connects: redirects, connect and read timeouts.
 */
data class ConnectionConfiguration(
    val followRedirects: Boolean = true,
    val timeoutInMs: Int = 10_000,
    val readTimeoutInMs: Int = 30_000
)
