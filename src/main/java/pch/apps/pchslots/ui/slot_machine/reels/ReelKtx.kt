package pch.apps.pchslots.ui.slot_machine.reels

import android.content.Context
import android.util.TypedValue

/**
 * Converts this many dp into pixels with the display density of the context.
 */
internal fun Int.dpWithResources(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics)
