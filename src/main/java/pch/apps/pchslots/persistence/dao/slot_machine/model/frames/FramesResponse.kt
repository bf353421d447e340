/*
 * Pairs a nullable error code and description with nullable frames and meta data.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.frames

data class FramesResponse(
    val errorCode: Int?,
    val errorDescription: String?,
    val frames: FramesDefinition?,
    val meta: MetaDefinition?
)
