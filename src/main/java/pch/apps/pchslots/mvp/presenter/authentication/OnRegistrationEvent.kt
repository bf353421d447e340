/*
 * Lets presenters share one registration event logger through a default interface method. The use
 * case's log call runs on the io scheduler, and the presenter disposes it at detach.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import io.reactivex.schedulers.Schedulers
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.RX2Presenter
import timber.log.Timber

/**
 * Shared handler of the registration events of the authentication presenters: the event is logged
 * with the name of the screen that opened the flow, and the log call is dropped when the view detaches.
 */
interface OnRegistrationEvent {

    fun onRegistrationEvent(registrationEvent: String,
                            source: RegistrationEventsUseCase.EventSource?,
                            registrationEventsUseCase: RegistrationEventsUseCase,
                            presenter: RX2Presenter<*>) {
        // A null source sends a null screen name through source?.name. Success and failure only
        // reach Timber, so a failed log never reaches the view.
        presenter.addDetachDisposable(registrationEventsUseCase.logRegistrationEvent(registrationEvent, source?.name)
                .subscribeOn(Schedulers.io())
                .subscribe({ Timber.d("Registration event %s logged", registrationEvent) },
                        { Timber.e(it, "Registration event %s not logged", registrationEvent) }))
    }
}
