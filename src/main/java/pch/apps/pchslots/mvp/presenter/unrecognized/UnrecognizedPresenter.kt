/*
 * Presenter contract for the unrecognized-user screen: record the guest user type, or navigate to
 * sign-in or registration.
 */
package pch.apps.pchslots.mvp.presenter.unrecognized

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.unrecognized.UnrecognizedView

interface UnrecognizedPresenter:Presenter<UnrecognizedView> {

    fun loadGuestUserType()
    fun goToSignIn()
    fun goToRegister()
}
