/*
 * Gives any implementer htmlWithLinks, which parses HTML in legacy mode and swaps each link for a
 * clickable span. The span reports the link's position in the text to the callback and no longer
 * carries its URL.
 */
package pch.apps.pchslots.ui.common

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Turns HTML into text whose links report their position (0 for the first link) instead of
 * opening a target.
 */
interface HtmlTextUtils {

    fun htmlWithLinks(html: String, onLinkClick: (Int) -> Unit): Spanned {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Sorted by start so the index follows reading order: the second link in the text reports
        // 1.
        text.getSpans(0, text.length, URLSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .forEachIndexed { index, span ->
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                text.removeSpan(span)
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onLinkClick(index)
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        (this as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
        return text
    }
}
