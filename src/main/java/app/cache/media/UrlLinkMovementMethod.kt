/*
 * Handles touches on a TextView by mapping the touch point to a character offset and finding the
 * clickable span there. On press it highlights the first span found. On release it passes that
 * span's URL to UrlHandler when the span is a URLSpan, and the event is consumed either way.
 * Touches that miss every span clear the selection and go to LinkMovementMethod.
 */
package app.cache.media

import android.text.Spannable
import android.text.Selection
import android.text.Layout
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlLinkMovementMethod(private val urlHandler: UrlHandler) : LinkMovementMethod() {
    override fun onTouchEvent(tv: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates: padding is removed and scroll
            // added. For example, a touch at x=50 with left padding 20 and scrollX 10 gives layout
            // x=40.
            x -= tv.totalPaddingLeft
            y -= tv.totalPaddingTop

            x += tv.scrollX
            y += tv.scrollY

            val layout = tv.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-length range returns every ClickableSpan covering the offset; only the first
            // one is used below.
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // A ClickableSpan that is not a URLSpan consumes the release without any
                    // callback, because the superclass never sees it.
                    if (links[0] is URLSpan) {
                        val ulrClicked = (links[0] as URLSpan).url
                        urlHandler.onLinkedClicked(ulrClicked)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                }

                // Consuming the event here keeps LinkMovementMethod from also running the span's
                // own click handling.
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }

        return super.onTouchEvent(tv, buffer, event)
    }
}
