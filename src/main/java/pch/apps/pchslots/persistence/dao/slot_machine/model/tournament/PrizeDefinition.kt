/*
 * Holds one prize entry: its id, type, amount and winner position.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament

data class PrizeDefinition(val id: Long, val prizeType: Long, val prizeAmount: Long, val winnerType: Long, val winnerPosition: Long)
