/*
 * Shows the forgot-password layout in a dialog sized at 0.98 width and 0.95 height ratios. It
 * always hides the header's ad preferences and passes the dialog itself and the email to
 * ForgotPasswordView.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.view.View
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.pchslots.R

class ForgotPasswordDialog(context: Context, private val email: String) : GenericDialog(context) {

    override fun getLayoutRes(): Int = R.layout.d_forgot_password

    override fun getWidthRatio(): Float = 0.98f

    override fun getHeightRatio(): Float = 0.95f

    override fun onViewCreated(view: View) {
        view.findViewById<HeaderView>(R.id.headerView)!!.showAdPreferences(false)
        view.findViewById<ForgotPasswordView>(R.id.forgotPasswordView)!!.setConfig(this, email)
    }

}
