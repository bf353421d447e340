/*
 * Holds the ad server's base URL as a mutable global that any caller can reassign.
 */
package com.draratix.android.sdk.utility

/**
 * Where the SDK's ad server lives.
 */
object DraraTixProperties {
    var baseUrl: String = "http://127.0.0.1:8080"
}
