package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.UserLoginView

/**
 * Handles sign-in for the login view and logs its registration events.
 */
interface UserLoginPresenter : Presenter<UserLoginView> {

    fun login(username: String, password: String)

    fun onRegistrationEvent(event: String)
}
