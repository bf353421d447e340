/*
 * Text-styling helpers that add or clear a TextView's underline through its paint flags, and reset
 * its weight.
 */
package pch.apps.pchslots.utils.ktx

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

/** Underlines a label, the way the screens mark their text links. */
fun TextView.underline() {
    // or sets only the underline bit and leaves the other paint flags as they were.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** Plain text again: no underline or strike-through, normal weight. */
fun clearStyle(textView: TextView) {
    // The inverted mask clears the underline and strike-through bits in one step and keeps every
    // other flag.
    textView.paintFlags = textView.paintFlags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv()
    // Typeface.create keeps the current family and only drops the bold or italic style.
    textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL))
}
