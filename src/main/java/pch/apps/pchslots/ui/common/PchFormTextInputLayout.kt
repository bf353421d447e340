/*
 * Reads the isRequired attribute once at construction and exposes it with the field's text, which
 * is empty when there is no EditText. Errors use TextInputLayout's error: either a plain string,
 * or HTML whose links become clickable and report their index.
 */
package pch.apps.pchslots.ui.common

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import pch.apps.pchslots.R

/**
 * A form field whose error is either a plain message or a list of clickable suggestions.
 * `app:isRequired` marks the fields a form checks before it is sent.
 */
class PchFormTextInputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs),
    HtmlTextUtils {

    private val required: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PchFormTextInputLayout)
        required = a.getBoolean(R.styleable.PchFormTextInputLayout_isRequired, false)
        a.recycle()
    }

    val textStr: String
        get() = editText?.text?.toString() ?: ""

    fun isRequired(): Boolean = required

    fun clearError() {
        error = null
    }

    fun clearErrorMode() {
        error = null
        // Unlike clearError, this also turns error mode off, so the layout drops its error area.
        isErrorEnabled = false
    }

    fun setNormalError(message: String?) {
        error = message
    }

    fun setSuggestionsError(html: String, onSuggestionClick: (Int) -> Unit) {
        error = htmlWithLinks(html, onSuggestionClick)
        // The error view exists once an error is set, so link movement goes to it afterwards;
        // without it the spans would not take clicks.
        findViewById<TextView>(R.id.textinput_error)?.movementMethod = LinkMovementMethod.getInstance()
    }
}
