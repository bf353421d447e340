/*
 * Contract for a ForgotPasswordView presenter that starts a password reset for an email.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView

interface ForgotPasswordPresenter : Presenter<ForgotPasswordView> {
    fun requestPasswordReset(email: String)
}
