package pch.apps.pchslots.mvp.presenter.slot_machine

/**
 * The presenter that a slot machine cancel action (unnamed.SlotMachineCancelAction) acts for.
 */
class SlotMachinesPresenterInitSlotMachine(val presenter: SlotMachinesPresenterImpl)
