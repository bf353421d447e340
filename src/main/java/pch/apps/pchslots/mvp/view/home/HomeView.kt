/*
 * Home screen view contract: a presenter fills the left slider with user counts, winner lists and
 * tournament data, and builds the main views from HomePageInfo. It also signals refresh completion
 * and loader dismissal, resets the clock countdown, deactivates a pending slots game and shows a
 * tournament-expired dialog.
 */
package pch.apps.pchslots.mvp.view.home

import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.persistence.dao.slot_machine.model.HomePageInfo
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner

interface HomeView : View {

    fun notifyRefreshCompleted()

    fun dismissLoader()

    fun showTournamentExpiredDialog(function0: Function0<Unit>)

    fun resetClockCountdown(l: Long)
    fun deactivatePendingSlotsGame()
    /**
     * Every count, winner list and the life feed manager may be null; only isVip, the tournament
     * defaults and the round number are required.
     */
    fun initLeftSliderData(coins: Int?, spins: Int?, level: Int?, cash: Int?, tokens: Int?, wins: Int?, isVip: Boolean, todayTopWinners: List<SpinResultWinner>?, appUserWinners: List<SpinResultWinner>?, jackpotWinners: List<SpinResultWinner>?, tickerList: List<SpinResultWinner>?, slotTournamentDefaultValues:SlotTournamentDefaultValues, lifeFeedManager: LifeFeedManager?, tournamentRound:Int)
    fun initViews(title : String?,homePageInfo : HomePageInfo, isRefresh: Boolean, toggleVisibility : Boolean)
}
