/*
 * Forwards a registration event name and optional extra text to the log service, converting its
 * RxJava 1 result into an RxJava 2 Completable for callers.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.log.LogService

class RegistrationEventsUseCaseImpl(
    private val logService: LogService
) : RegistrationEventsUseCase {

    override fun logRegistrationEvent(registrationEvent: String, extra: String?): Completable {
        // Adapts the log service's result to a Completable
        return RxJavaInterop.toV2Completable(logService.onRegistrationEvent(registrationEvent, extra))
    }

}
