/*
 * View contract for the slot machine screen. A presenter sets up the machine from reel and frame
 * definitions, theme and pay table, and can switch it to free spins. It then shows reel results,
 * events, bonus messages and sweepstake wins, and updates coins and remaining spins. For
 * tournaments it sets up round info, drives countdowns and the pause screen, and shows an expiry
 * dialog.
 */
package pch.apps.pchslots.mvp.view.slot_machine

import java.util.HashMap

import kotlin.jvm.functions.Function0

import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition

interface SlotMachinesView : View {
    fun showMessage(massage: String)
    fun showTitle(title:String,color:String)

    fun showSlotMachineEvent(machineEvent: SlotMachineEvent, isServerEvent : Boolean)
    fun showEventPopup(massage: SlotMachineEvent, bonusEvent: Boolean)
    fun showEventFeed(massage: SlotMachineEvent, bonusEvent: Boolean, eventMessages: List<String>, slotMachineLifeFeedManager : LifeFeedManager?)
    fun initSliderLifeFeed(manager: LifeFeedManager)
    fun showBonusMessage(massage: String)
    fun showSweepstakeWon(sweepstake: Sweepstake)
    fun onSpinComplete()
    /**
     * callBack returns Any, so the view may ignore whatever it yields.
     */
    fun showOptionDialog(amount: Int, userName: String, callBack: () -> Any)
    fun hideSpinButton()
    fun setSpinsRemaining(remainingSpins: Int)
    fun updateCoins(updatedCoins: Int)
    fun setupMachine(machineId: String,reelDefinitions: List<ReelDefinition>,frameDefinitions: HashMap<String, FrameDefinition>,framesKeyList: List<String>,themeBackgroundUrl:String,themeMusicUrl:String,theme:String,payTableItems: List<PayTableBaseItem>)
    /**
     * Every argument except totalFreeSpins is nullable, so the view must cope with missing reels,
     * spin counts, background or theme.
     */
    fun setupFreeSpins(reelDefinitions: List<ReelDefinition>?,remainingSpins: List<Int>?,totalFreeSpins: Int,themeBackgroundUrl: String?,theme:String?)
    fun showReelResult(spinBundle: SlotMachineBundle, payLineIndexes: IntArray, reelSymbolIndexes: IntArray)
    fun dismissLoader()
    fun showTournamentExpiredDialog(function: () -> Any?)
    /**
     * Shares its parameter list with setUpRoundInfoForPauseScreen; updatePauseScreen takes the
     * same values without prize and entry fee.
     */
    fun setupTournamentRound(players: List<String>, tournamentRound: Int, maxRound: Int, currentRound: Int, totalRound: Int, tournamentTitle : String,totalPrize: Int ,totalEntryFee: Int)
    fun resetClockCountdown(l: Long)

    /**
     * onFinished is the callback handed over for the end of the countdown.
     */
    fun showCountdown(seconds: Int, onFinished: () -> Any?)
    fun updatePauseScreen(tournamentRound: Int, maxRound: Int, currentRound: Int, totalRound: Int, tournamentTitle : String)
    fun updateCounter(seconds: Int,rounds:Int)
    fun setUpRoundInfoForPauseScreen(tournamentRound: Int, maxRound: Int, currentRound: Int, totalRound: Int, tournamentTitle : String,totalPrize: Int ,totalEntryFee: Int)

    val cancelStatusCode: Int

    /**
     * Three states a tournament can be in for the view: a round is done, play is in progress, or
     * the whole tournament is done.
     */
    enum class TournamentStatus {
        ROUND_DONE,
        INPROGRESS,
        TOURNAMENT_DONE
    }
}
