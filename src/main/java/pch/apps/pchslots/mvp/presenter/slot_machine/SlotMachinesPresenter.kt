package pch.apps.pchslots.mvp.presenter.slot_machine

import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition

interface SlotMachinesPresenter : Presenter<SlotMachinesView> {
	val payLines : List<PayLineDefinition>
	val userFirstName : String
	/**
	 * Nullable, so callers must handle a missing bet.
	 */
	val currentBet : Int?
	val betIndex : Int
	
	val tournamentStatus : SlotMachinesView.TournamentStatus
	
	/**
	 * Toggles automatic repeated spins.
	 */
	fun setAutoSpin(autoSpin: Boolean)
	
	fun onBetChanged()
	
	fun onSpinClick()
	
	fun updateBalance(currencyCode: String, userPChips: Int, highlight: Boolean)
	
	fun onPause()
	
	fun spin()
	
	fun onBackPressed()
	
	fun stopSpinning()
	
	fun onStart()
	
	fun onStop()
	
	fun onResume()
	
	/**
	 * Called after each spin with the kind of outcome.
	 */
	fun setAfterSpinListener(afterSpinConsumer: (afterSpinType : AfterSpinType) -> Unit)
	
	fun showBonusInfo(bonusName: String, formattedBonus: String)
	
	fun onMaxBet()
}
