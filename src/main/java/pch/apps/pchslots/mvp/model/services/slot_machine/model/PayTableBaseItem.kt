package pch.apps.pchslots.mvp.model.services.slot_machine.model

/**
 * A row of the pay table popup; [cashValue] is the instant-win cash the row shows (CASH rows).
 */
open class PayTableBaseItem(val viewType: ItemType) {

    var cashValue: String = ""

    /** [value] is the row's view type in the pay table list. */
    enum class ItemType(val value: Int) {
        SYMBOL(0),
        WILD(1),
        CASH(2)
    }
}
