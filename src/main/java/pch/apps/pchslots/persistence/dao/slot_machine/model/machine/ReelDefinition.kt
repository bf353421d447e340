/*
 * Mutable reel model with a nullable position and a symbol list that starts out empty.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.machine

class ReelDefinition {

    var position: Int? = null
    var symbols: List<Int>? = mutableListOf()

    override fun toString(): String = with(StringBuilder()) {
        // Throws if symbols has been set to null, and every value is followed by a tab.
        for (value in symbols!!) this.append(value).append("\t")
        "ReelDefinition{position=$position, symbols=$this}"
    }
}
