package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.UserLoginView

/**
 * Handles sign-in and password reset requests for the login view.
 */
interface UserLoginPresenter : Presenter<UserLoginView> {

    fun login(username: String, password: String)

    fun requestPasswordReset(email: String)
}
