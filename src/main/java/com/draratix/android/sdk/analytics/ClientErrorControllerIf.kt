package com.draratix.android.sdk.analytics

import app.cache.media.ClientErrorType

interface ClientErrorControllerIf {
    fun sendClientError(draraTixErrorType: ClientErrorType, errorMessage: String, severity: Int)
}
