/*
 * Presenter contract bound to AuthenticationView, whose one added call passes on an event name and
 * a nullable EventSource.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView

/**
 * Presenter of the authentication screen; it only reports the registration events of its views.
 */
interface AuthenticationPresenter : Presenter<AuthenticationView> {

    fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?)
}
