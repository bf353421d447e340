package pch.apps.pchslots.mvp.model.services.tournament.model

/**
 * This class will be used to store prize information
 * as a wrapper, to send this data across models and
 * views and to store data coming in.
 */
data class SlotTournamentDefaultValues(val todayCashPrize: Long,
                                       val todayDrawingPrize: Long,
                                       var yesterdayCashPrize: Long,
                                       var yesterdayDrawingPrize: Long)
