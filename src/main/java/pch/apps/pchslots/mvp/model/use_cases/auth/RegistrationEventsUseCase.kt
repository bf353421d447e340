package pch.apps.pchslots.mvp.model.use_cases.auth

import io.reactivex.Completable

interface RegistrationEventsUseCase {
    fun logRegistrationEvent(registrationEvent: String, extra: String?): Completable
}

