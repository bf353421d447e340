/*
 * Parameter collector contributing a single request_type field with the string given at
 * construction.
 */
package app.parameters

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * Tells the ad server what kind of request this is.
 */
class AdRequestType(private val requestType: String) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject = JSONObject().put("request_type", requestType)
}
