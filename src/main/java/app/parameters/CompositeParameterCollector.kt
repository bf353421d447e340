/*
 * Combines several collectors by asking each in turn and merging its JSON into one object.
 */
package app.parameters

import app.utility.mergeJson
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * The parameters of several collectors in one object; later collectors win on equal keys.
 */
class CompositeParameterCollector(private vararg val collectors: ParameterCollectorIf) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject {
        val parameters = JSONObject()
        // Collectors are awaited one after another in the order given; with none, an empty object
        // is returned.
        for (collector in collectors) parameters.mergeJson(collector.getParameters())
        return parameters
    }
}
