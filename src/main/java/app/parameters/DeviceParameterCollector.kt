/*
 * Builds a new JSON object of identifiers, consent, script version and device facts on every call,
 * reading display metrics and locale at that moment so a rotation or locale change shows up in the
 * next request.
 */
package app.parameters

import android.content.Context
import android.os.Build
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.model.ParameterCollectorIf
import java.util.Locale
import org.json.JSONObject

/**
 * What the ad server is told about the device, the app and the user with each request.
 */
class DeviceParameterCollector(
    context: Context,
    private val userId: String,
    private val distributorId: String,
    private val consentStatus: ConsentStatus
) : ParameterCollectorIf {
    /**
     * The application context is kept rather than the given one, so holding this collector does
     * not hold an activity.
     */
    private val appContext = context.applicationContext

    /** Version of the core script, once it has initialized. */
    var mobileJsVersion: Int = 0

    override suspend fun getParameters(): JSONObject {
        val metrics = appContext.resources.displayMetrics
        // consent_status is the enum ordinal, so reordering ConsentStatus changes what is sent;
        // mobile_js_version stays 0 until mobileJsVersion is assigned.
        return JSONObject()
            .put("uid", userId)
            .put("distributorid", distributorId)
            .put("consent_status", consentStatus.ordinal)
            .put("mobile_js_version", mobileJsVersion)
            .put("bundle_id", appContext.packageName)
            .put("device_os", "android")
            .put("device_os_version", Build.VERSION.RELEASE)
            .put("device_model", Build.MODEL)
            .put("device_manufacturer", Build.MANUFACTURER)
            .put("screen_width", metrics.widthPixels)
            .put("screen_height", metrics.heightPixels)
            .put("screen_density", metrics.density.toDouble())
            .put("locale", Locale.getDefault().toString())
    }
}
