/*
 * Sprite sheet description read by Gson, holding a nullable image path plus integer sprite height
 * and width under JSON keys of the same names.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.paytable

import com.google.gson.annotations.SerializedName

data class SpriteSheet(
    @SerializedName("imagePath") val imagePath: String?,
    @SerializedName("spriteHeight") val spriteHeight: Int,
    @SerializedName("spriteWidth")val spriteWidth: Int)
{
    override fun toString(): String = "SpriteSheet(imagePath=$imagePath, spriteHeight=$spriteHeight, spriteWidth=$spriteWidth)"
}
