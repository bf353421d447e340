package pch.apps.pchslots.mvp.presenter.slot_machine

import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition

interface SlotMachinesPresenter : Presenter<SlotMachinesView> {
	fun getPayLines(): List<PayLineDefinition>
	fun getUserFirstName(): String?
	/**
	 * Nullable, so callers must handle a missing bet.
	 */
	val currentBet : Int?
	val betIndex : Int
	
	val tournamentStatus : SlotMachinesView.TournamentStatus?
	
	/**
	 * Refreshes the app load once the tournament clock runs out; autoSpin tells the tournament expired.
	 */
	fun refreshTimerOnFinished(autoSpin: Boolean)
	
	/**
	 * Shows the insta-win popup or the win animation that the spin's score reaches.
	 */
	fun chooseCorrespondingWinAnimation()
	
	fun onSpinClick()
	
	fun updateBalance(currencyCode: String, userPChips: Int, highlight: Boolean)
	
	fun onPause()
	
	fun spin()
	
	fun onBackPressed()
	
	fun onLogSlotAutoSpinActivated()
	
	fun onLogSlotAutoSpinDeactivated()
	
	fun onStop()
	
	fun onResume()
	
	/**
	 * Called after each spin with the kind of outcome.
	 */
	fun afterSpinCheck(afterSpinLogic: (type: AfterSpinType) -> Unit)
	
	fun showBonusInfo(bonusName: String, formattedBonus: String)
	
	fun onMaxBet()

	fun getPendingGameData()

	fun onSweepsMoreTap()
}
