/*
 * Gson-filled holder pairing a reel's position with the symbol position it stopped on; both stay
 * null if absent from the JSON.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play

import com.google.gson.annotations.SerializedName

class ReelResult {

    @SerializedName("reelPosition")
    var reelPosition: Int? = null

    @SerializedName("symbolPosition")
    var symbolPosition: Int? = null

    /**
     * The brace char becomes a String, giving e.g. ReelResult{reelPosition=1, symbolPosition=4}.
     */
    override fun toString(): String {
        return "ReelResult{" +
                "reelPosition=" + reelPosition +
                ", symbolPosition=" + symbolPosition +
                '}'.toString()
    }
}
