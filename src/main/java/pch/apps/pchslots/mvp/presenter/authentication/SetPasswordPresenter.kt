package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.SetPasswordView
import pch.apps.pchslots.ui.authentication.SetPasswordDialog

/**
 * Presenter for the set-password dialog: the dialog type decides whether a password is added to the
 * signed silver account or set from the reset link's values.
 */
interface SetPasswordPresenter : Presenter<SetPasswordView> {

    /** Asks for a new reset mail for the signed user's email. */
    fun getForgottenPassword()

    /** Logs that the dialog opened; only the upgrade-from-silver type is logged. */
    fun onLogUpgradeSilverLaunch(type: SetPasswordDialog.Types)

    fun onLogUpgradeSilverSuccess()

    /**
     * [token] and [encryptedEmail] are the access code and member token of the reset link; they are
     * only used (and then required) by the forgot-password type.
     */
    fun setPassword(type: SetPasswordDialog.Types, password: String, password2: String, token: String?, encryptedEmail: String?)
}
