/*
 * One row of the pay table popup: a view type fixed at construction, plus cash text, pay lines and
 * sprite positions that the builder assigns afterwards.
 */
package pch.apps.pchslots.mvp.model.services.slot_machine.model

import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.Position

/**
 * A row of the pay table popup; [cashValue] is the instant-win cash the row shows (CASH rows).
 */
open class PayTableBaseItem(val viewType: ItemType) {

    /**
     * Starts empty; nothing in this class sets it.
     */
    var cashValue: String = ""

    /** The pays of the row, fewest symbols first. */
    var lines: List<PayTableItemLine> = emptyList()

    /** Where the row's symbol sits in the reel sprite. */
    var symbolPositions: List<Position> = emptyList()

    /** [value] is the row's view type in the pay table list. */
    enum class ItemType(val value: Int) {
        // Each constant has a distinct value, one per view type; a new type needs a number not yet
        // used.
        SYMBOL(0),
        WILD(1),
        CASH(2)
    }
}
