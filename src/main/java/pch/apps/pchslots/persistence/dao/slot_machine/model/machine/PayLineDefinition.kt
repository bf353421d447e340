/*
 * Immutable holder for a pay line's id, hex string and integer list, each of which may be null.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.machine

data class PayLineDefinition (
    val id: Int?,
    val hexValue: String?,
    val payLine: List<Int>?)
{
    override fun toString(): String = "PayLineDefinition(id=$id, hexValue=$hexValue, payLine=$payLine)"
}
