package pch.apps.pchslots.mvp.model.services.slot_machine.model

/** One line of a pay table row: [multiplier] symbols in a line pay [value]. */
data class PayTableItemLine(val multiplier: Int, val value: Int)
