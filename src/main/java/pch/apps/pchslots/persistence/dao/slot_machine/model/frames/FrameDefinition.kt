/*
 * Holds one named frame's data: four SizeDefinition values plus rotated and trimmed flags.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.frames

data class FrameDefinition(
    val name: String,
    val spriteSourceSize: SizeDefinition,
    val pivot: SizeDefinition,
    val rotated: Boolean,
    val sourceSize: SizeDefinition,
    val trimmed: Boolean,
    val frame: SizeDefinition
)
