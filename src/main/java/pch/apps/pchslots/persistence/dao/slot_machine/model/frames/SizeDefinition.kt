/*
 * Holds required integer w and h, with optional Double x and y.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.frames

data class SizeDefinition(
    val w: Int,
    val h: Int,
    val x: Double?,
    val y: Double?
)
