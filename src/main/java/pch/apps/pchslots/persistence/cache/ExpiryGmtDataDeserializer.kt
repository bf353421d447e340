/*
 * Gson deserializer that builds ExpiryGmtData by hand from a JSON object.
 */
package pch.apps.pchslots.persistence.cache

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads {"gmt", "expiry"}; a missing expiry counts as already stale (0).
 */
class ExpiryGmtDataDeserializer : JsonDeserializer<ExpiryGmtData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ExpiryGmtData {
        // asJsonObject throws IllegalStateException when the element is not an object.
        val o = json.asJsonObject
        // Only an absent key takes the default, an empty gmt or an expiry of 0. An explicit JSON
        // null is a JsonNull, whose asString and asLong throw.
        return ExpiryGmtData(o.get("gmt")?.asString ?: "", o.get("expiry")?.asLong ?: 0L)
    }
}
