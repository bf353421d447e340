/*
 * A dialog shown through showWithEmail, which stores the address before showing. When the layout
 * is created, the header hides its ad preferences and the embedded view receives this dialog and
 * the stored email; the width is 95% of the available ratio.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.view.View

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.pchslots.R

class SilverRegEmailDetectedDialog : GenericDialog {

    var email = ""

    override fun getLayoutRes(): Int = R.layout.popup_silver_reg_email_detected
    override fun getWidthRatio(): Float = .95f
    override fun getHeightRatio(): Float = -1f

    constructor(context: Context) : super(context)

    override fun onViewCreated(view: View) {
        view.findViewById<HeaderView>(R.id.headerView)!!.showAdPreferences(false)
        view.findViewById<SilverRegEmailDetectedView>(R.id.silverRegEmailDetectedView)!!.setConfig(this, email)
    }

    /**
     * Calling plain show() instead leaves email at whatever value was last set.
     */
    fun showWithEmail(email: String) {
        this.email = email
        super.show()
    }
}
