package pch.apps.pchslots.mvp.model.services.slot_machine.model

/**
 * A row of the pay table popup; [cashValue] is the instant-win cash the row shows (CASH rows).
 */
open class PayTableBaseItem(val viewType: ItemType) {

    var cashValue: String = ""

    /** The reel symbol the row shows, by its sprite name (e.g. "3.png"). */
    var symbolName: String? = null

    /** The row's payouts, at least three. */
    var lines: List<PayTableItemLine> = emptyList()

    /** [value] is the row's view type in the pay table list. */
    enum class ItemType(val value: Int) {
        SYMBOL(0),
        WILD(1),
        CASH(2)
    }
}
