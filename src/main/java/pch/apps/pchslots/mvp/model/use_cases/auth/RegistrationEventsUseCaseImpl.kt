package pch.apps.pchslots.mvp.model.use_cases.auth

import io.reactivex.Completable
import kotlin.comparisons.ComparisonsKt___ComparisonsJvmKt
import pch.apps.pchslots.mvp.model.services.log.LogService

/**
 * Forwards registration events to the log service, passing the event name and an optional extra
 * that may be null.
 */
class RegistrationEventsUseCaseImpl(
    private val logService: LogService
) : RegistrationEventsUseCase {

    override fun logRegistrationEvent(registrationEvent: String, extra: String?): Completable {
        // Adapts the log service's result to a Completable
        return ComparisonsKt___ComparisonsJvmKt.E0(logService.onRegistrationEvent(registrationEvent, extra))
    }

}
