/*
 * Configures and returns a Gson instance that fixes the text form used for Date values. It also
 * attaches custom deserializers for three model types, so those types are read by dedicated code
 * instead of Gson's field-by-field reflection.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.GsonBuilder
import javax.inject.Provider
import pch.apps.pchslots.persistence.cache.ExpiryGmtData
import pch.apps.pchslots.persistence.cache.ExpiryGmtDataDeserializer
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links.MenuLinks
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links.MenuLinksDeserializer
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesDefinitionDeserializer

class StorageModule_ProvideGsonFactory(
    @JvmField val module: StorageModule,
): Provider<Any> {
    override fun get(): Any {
        val gsonBuilder = GsonBuilder()
        // The pattern carries milliseconds (SSS) and a zone offset after the seconds. Gson also
        // uses it when writing Date fields, so output produced by this instance follows the same
        // layout.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        // registerTypeAdapter matches the exact class only. A subclass of any of these three types
        // falls back to Gson's default handling.
        gsonBuilder.registerTypeAdapter(MenuLinks::class.java, MenuLinksDeserializer())
        gsonBuilder.registerTypeAdapter(FramesDefinition::class.java, FramesDefinitionDeserializer())
        gsonBuilder.registerTypeAdapter(ExpiryGmtData::class.java, ExpiryGmtDataDeserializer())
        // create() takes a snapshot of the builder's settings, so all registrations must come
        // before it. Later changes to gsonBuilder would not reach this Gson.
        val gson = gsonBuilder.create()
        Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method")
        return gson
    }
}
