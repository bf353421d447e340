/*
 * Integer coordinate pair read by Gson from the JSON keys positionX and positionY.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.paytable

import com.google.gson.annotations.SerializedName

data class Position (
    @SerializedName("positionX") val x: Int,
    @SerializedName("positionY") val y: Int)
{
    override fun toString(): String = "Position(x=$x, y=$y)"
}
