/*
 * Gson adapter installed with @JsonAdapter on AppData.menuLinks, so a menu link sent in a
 * different shape never fails the whole load.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the menu links as a list; a single link object becomes a list of one, null an empty list.
 */
class MenuLinksDeserializer : JsonDeserializer<MenuLinks> {
    /**
     * Any other shape, such as a string or a number, also gives an empty list rather than a parse
     * error.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MenuLinks =
        MenuLinks(when {
            json.isJsonArray -> json.asJsonArray
            // Wrapping the single object lets callers always read a list.
            json.isJsonObject -> JsonArray().apply { add(json) }
            else -> JsonArray()
        })
}
