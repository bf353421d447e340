/*
 * Serves a JavaScript bridge, registered on a JsEngine, through which page script asks for
 * parameter sets. Each callback-style method launches a coroutine in this object's scope and
 * collects JSON parameters. It then answers by evaluating a script that calls the named callback
 * with a quoted echo of its first argument and the JSON. Only the power-save query returns a value
 * directly.
 */
package app.tracking

import app.powersave.PowerSaveModeListener
import app.ad.presentation.JsEngine
import app.parameters.PreloadedVastData
import app.utility.mergeJson
import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.draratix.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

@SuppressLint("AddJavascriptInterface")
internal class ParameterControllerImpl(
    private val jsEngine: JsEngine,
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadedVastData,
    private val powerSaveModeListener: PowerSaveModeListener,
    parentScope: CoroutineScope
) : ParameterController, CoroutineScope {

    /**
     * Adding only a CoroutineName keeps the parent's Job and dispatcher, so cancelling the parent
     * scope also cancels pending callback launches.
     */
    private val scope = parentScope + CoroutineName("ParameterControllerImpl")

    init {
        // Registration runs during construction, so script can reach these methods as soon as the
        // object exists, under the name given here.
        jsEngine.addInterface(this, "HYPRRequestParamListener")
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * A null or empty placement falls back to the VAST parameters; for example, "" yields the VAST
     * set, while "home" yields the preloaded cache entry for "home".
     */
    suspend fun resolveParameters(placement: String?): JSONObject {
        return if (placement.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            preloadedVastCache.getCacheParameters(placement)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getCacheParams(context: String, placement: String?, callback: String) {
        launch {
            // Placement (or VAST) parameters combined with the preloaded MRAID parameters
            val value = JSONObject()
            value.mergeJson(resolveParameters(placement))
            value.mergeJson(preloadedMraidParameters.getParameters())

            println(resolveParameters(placement).toString())
            println(preloadedMraidParameters.getParameters().toString())
            // JSONObject.quote makes the context a JavaScript string literal, value is inserted as
            // raw JSON text, and callback is inserted as-is, so it must name a callable function.
            val js = "$callback(${JSONObject.quote(context)}, $value)"
            jsEngine.evaluate(js)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            val value = baseParameters.getParameters()
            val jsString = "$callback(${JSONObject.quote(placementName)}, $value)"
            jsEngine.evaluate(jsString)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            val value = baseParameters.getParameters()
            val jsString = "$callback(${JSONObject.quote(errorAsString)}, $value)"
            jsEngine.evaluate(jsString)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getIsLowPowerEnabled(): Boolean {
        // Reads the listener's current flag on the calling thread, so script receives a boolean
        // without any callback.
        return powerSaveModeListener.isPowerSaveModeEnabled
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            val params = baseParameters.getParameters()
            // Both placement and tracking URL are quoted, so the callback receives (placement,
            // url, params).
            val js = "$callback(${JSONObject.quote(placement)}, ${JSONObject.quote(trackingURL)}, ${params})"
            jsEngine.evaluate(js)
        }
    }
}
