package com.draratix.android.sdk.core

/**
 * Errors the SDK reports to a placement's listener.
 */
enum class DraraTixErrors {
    DISPLAY_ERROR
}
