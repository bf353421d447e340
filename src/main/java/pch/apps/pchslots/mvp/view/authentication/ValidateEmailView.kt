/*
 * Email-validation view contract; setType takes the UI class's DialogType, and the email may be
 * null.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface ValidateEmailView : View {

    fun showProgressDialog(show: Boolean)

    fun setType(type: pch.apps.pchslots.ui.authentication.ValidateEmailView.DialogType, email: String?)

    fun viewDone()



}
