/*
 * Maps string keys to FrameDefinition entries in a mutable java.util.HashMap.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.frames

import java.util.HashMap

data class FramesDefinition(
    val hmFrames: HashMap<String, FrameDefinition>
)
