/*
 * Pairs an optional error code and description with an optional machine definition.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.machine

data class MachineResponse (
        val errorCode: Int?,
        val errorDescription: String?,
        val machine: MachineDefinition?
)
