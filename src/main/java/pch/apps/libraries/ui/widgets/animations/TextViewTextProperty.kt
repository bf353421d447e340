/*
 * Lets an animator set a TextView's text and can pair with StringEvaluator; get flattens styled
 * text to a plain String.
 */
package pch.apps.libraries.ui.widgets.animations

import android.util.Property
import android.widget.TextView

/**
 * A TextView's text, for animators.
 */
class TextViewTextProperty : Property<TextView, String>(String::class.java, "text") {
    override fun get(view: TextView): String = view.text.toString()

    override fun set(view: TextView, value: String) {
        view.text = value
    }

    companion object {
        val instance = TextViewTextProperty()
    }
}
