/*
 * Presenter for the authentication screen whose only own behaviour is tracking registration
 * events. It hands those events to the shared onRegistrationEvent helper.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView

/**
 * Authentication presenter impl
 */
class AuthenticationPresenterImpl(
    pathInterface: ActionPathHelper,
    private val registrationEventsUseCase: RegistrationEventsUseCase
) : Rx2PresenterImpl<AuthenticationView>(pathInterface), AuthenticationPresenter, OnRegistrationEvent {

    override fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?) {
        // Passes its use case and itself as the presenter, so the helper logs through this
        // instance.
        onRegistrationEvent(registrationEvent,
            source,
            registrationEventsUseCase,
            this)
    }
}
