/*
 * Shows a plain dialog whose popup_exceptions layout displays the message given at construction;
 * the text is set in onCreate, once the content view exists.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import pch.apps.libraries.ui.R

class ExceptionListDialog(context: Context, private val mMessage: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_exceptions)
        val textView = findViewById<TextView>(R.id.exceptionDialogTV)!!
        textView.text = mMessage
    }
}
