/*
 * Keeps a name-keyed set of placements in step with a JavaScript placement controller and passes
 * that controller's load results on to placement listeners. updatePlacements parses a JSON array,
 * merges it into the set and then creates the script-side controller from the same JSON. loadAd
 * calls the script variable that updatePlacements defines, so it depends on an earlier update. The
 * script reports back through the methods registered as "HYPRPlacementListener". Each of these
 * switches onto the main scope before touching the set.
 */
package app.placement.js

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.ad.presentation.CoreWebController
import app.ad.presentation.JsEngine
import app.parameters.AdRequestType
import app.parameters.CompositeParameterCollector
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementType
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
class JsPlacementController(
    private val jsEngine: JsEngine,
    private val queryParams: ParameterCollectorIf
) : PlacementManager, CoroutineScope {
    /**
     * Every launched block runs in this MainScope, so all reads and writes of the set after a
     * launch are confined to the main dispatcher.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Entries are matched by name, not by set equality, and insertion order is kept.
     */
    override val placements: MutableSet<PlacementEntry> = LinkedHashSet()

    /**
     * This cast means construction fails with ClassCastException unless the engine is a
     * CoreWebController.
     */
    init {
        (jsEngine as CoreWebController).addInterface(this@JsPlacementController,
            "HYPRPlacementListener")
    }

    override fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementEntry.PlacementDelegate) {
        val array = JSONArray(placementsJsonString)
        val newPlacements = ArrayList<PlacementEntry>()
        for (i in 0 until array.length()) {
            // Each element is re-parsed from its string form, so it must be a JSON object. A
            // missing id becomes 0 and a missing name becomes an empty string.
            val obj = JSONObject(array.get(i).toString())
            val id = obj.optLong("id")
            val placementType = obj.optString("type")
            val name = obj.optString("name")

            val type = PlacementType.values().find { it.name.equals(placementType, ignoreCase = true) }

            // The type match ignores case. One unknown type aborts the whole update before any
            // entry is merged.
            type ?: throw IllegalArgumentException("Invalid PlacementImpl Type.")

            val placement = PlacementEntry(placementDelegator, type, name, id)
            newPlacements.add(placement)
        }

        // Update / Create placements
        newPlacements.forEach { newPlacement ->
            val match = placements.find { it.name == newPlacement.name }
            // Existing entries keep their identity, so Placement objects already handed out see
            // the new type and delegate. Names missing from the new JSON stay in the set.
            if (match == null) {
                placements.add(newPlacement)
            } else {
                match.type = newPlacement.type
                match.delegate = placementDelegator
            }
        }

        launch {
            jsEngine.evaluate("var HYPRPlacementController = new PlacementController(${placementsJsonString});")
        }
    }

    override fun getPlacement(placementName: String): Placement {
        // An unknown name is stored as an INVALID entry with a no-op delegate, so a later update
        // with that name upgrades this same object.
        return placements.find { it.name == placementName } ?: PlacementEntry(NoOpPlacementDelegate(),
            PlacementType.INVALID,
            placementName).also { placements.add(it) }
    }

    override fun loadAd(placementName: String) {
        launch {
            val parameters = CompositeParameterCollector(queryParams,
                    AdRequestType("inventoryCheck")).getParameters()
                .toString()
            // The placement name is quoted as a JS string literal so quotes in it cannot break the script
            jsEngine.evaluate("HYPRPlacementController.loadAd(${JSONObject.quote(placementName)}, $parameters)")
        }
    }

    // For JavaScript Interface

    @JavascriptInterface
    fun onAdCleared(placementName: String) {
        // A callback for an unregistered name creates an INVALID entry through getPlacement.
        launch {
            DraraTixLog.d("onAdCleared - $placementName")
            (getPlacement(placementName) as PlacementEntry).apply {
                available = false
            }
        }
    }

    @JavascriptInterface
    fun onAdExpired(placementName: String) {
        launch {
            DraraTixLog.d("onAdExpired - $placementName")
            (getPlacement(placementName) as PlacementEntry).apply {
                available = false
                listener?.onAdExpired(this)
            }
        }
    }

    @JavascriptInterface
    fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            DraraTixLog.d("onLoadAdFailure - $error")
            (getPlacement(placementName) as PlacementEntry).apply {
                available = false
                listener?.onAdNotAvailable(this)
            }
        }
    }

    @JavascriptInterface
    fun onLoadAdSuccess(placementName: String, adAvailable: Boolean) {
        launch {
            (getPlacement(placementName) as PlacementEntry).apply {
                // The availability flag is set before the listener is told, so a listener reading
                // it sees the new value.
                available = adAvailable
                listener?.let {
                    if (adAvailable) {
                        it.onAdAvailable(this)
                    } else {
                        it.onAdNotAvailable(this)
                    }
                }
            }
        }
    }
}
