package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.SetPasswordView
import pch.apps.pchslots.ui.authentication.SetPasswordDialog

/**
 * Presenter for the set-password dialog. The dialog type decides which of the old password,
 * confirmation and question inputs are used.
 */
interface SetPasswordPresenter : Presenter<SetPasswordView> {

    fun showWithPasswordType(types: SetPasswordDialog.Types?)

    fun onDone()

    fun onCancel()

    /**
     * Any argument may be null, so implementations have to validate them.
     */
    fun setPassword(types: SetPasswordDialog.Types?, oldPassword: String?,
                    password: String?, confirmation: String?, question: String?)

}
