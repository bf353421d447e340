/*
 * Layout-inflatable TextView that also takes on the HtmlTextUtils interface's members.
 */
package pch.apps.pchslots.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ErrorTextView(context: Context, attributes: AttributeSet?) : TextView(context, attributes),
    HtmlTextUtils
