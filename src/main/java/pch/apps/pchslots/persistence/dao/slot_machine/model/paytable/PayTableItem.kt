/*
 * One pay table entry as Gson reads it, grouping match rows, a sprite sheet and a list of symbol
 * positions.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.paytable

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys payTables and spriteSheetSymbols are read into matches and symbolPositions.
 */
data class PayTableItem(
    @SerializedName("payTables") val matches: List<PayTableMatch>?,
    @SerializedName("spriteSheet") val spriteSheet: SpriteSheet?,
    @SerializedName("spriteSheetSymbols") val symbolPositions: List<Position>?)
{
    override fun toString(): String = "PayTableItem(matches=$matches, spriteSheet=$spriteSheet, symbolPositions=$symbolPositions)"
}
