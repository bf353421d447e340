/*
 * Builds FramesDefinition by handing each frame back to Gson's normal FrameDefinition parsing
 * after writing the frame's key into it.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.frames

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads a sprite sheet's "frames" object (frame name -> frame); each frame takes the name it is
 * keyed by.
 */
class FramesDefinitionDeserializer : JsonDeserializer<FramesDefinition> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FramesDefinition {
        val frames = HashMap<String, FrameDefinition>()
        for ((name, value) in json.asJsonObject.entrySet()) {
            // Copies the frame so the incoming JSON tree is left unchanged; a value that is not an
            // object throws IllegalStateException from asJsonObject.
            val frame = value.asJsonObject.deepCopy()
            // Overwrites any name field the frame already has; e.g. "reel_1": {"x": 0} is parsed
            // as {"x": 0, "name": "reel_1"}.
            frame.addProperty("name", name)
            frames[name] = context.deserialize(frame, FrameDefinition::class.java)
        }
        return FramesDefinition(frames)
    }
}
