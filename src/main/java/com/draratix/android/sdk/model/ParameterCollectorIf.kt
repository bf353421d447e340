package com.draratix.android.sdk.model

import org.json.JSONObject

/**
 * Collects the parameters sent with requests to the ad server.
 */
interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
