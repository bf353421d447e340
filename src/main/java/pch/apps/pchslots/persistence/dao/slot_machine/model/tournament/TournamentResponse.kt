package pch.apps.pchslots.persistence.dao.slot_machine.model.tournament

/**
 * Data class representing a tournament response.
 */

data class TournamentResponse (val errorCode: Long?, val errorDescription: String?, val host: String?,
                         val cached: Boolean?, val tournament: TournamentDefinition?)
