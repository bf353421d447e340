/*
 * Declares what the e-mail validation dialog calls on its presenter: the done and resend buttons,
 * and setting the dialog type with its e-mail.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.ValidateEmailView
import pch.apps.pchslots.ui.authentication.ValidateEmailView.DialogType

interface ValidateEmailViewPresenter : Presenter<ValidateEmailView> {

    fun onDoneClicked()
    fun resendBtnClicked()
    fun setDialogType(dialogType: DialogType, email: String?)
}
