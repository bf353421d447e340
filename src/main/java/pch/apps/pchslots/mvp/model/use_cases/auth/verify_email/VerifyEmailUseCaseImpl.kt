/*
 * Verifies a user's email by first obtaining an access token and only then asking the registration
 * service to verify, bridging the RxJava 1 chain into an RxJava 2 Single.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.verify_email

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.log.LogService

class VerifyEmailUseCaseImpl(private val registrationService: RegistrationService,
                             private val sessionService: SessionService,
                             private val appDataService: AppDataService,
                             private val logService: LogService) : VerifyEmailUseCase {
    override fun verify(gmtPlain: String, accessCode: String): Single<String> =
        RxJavaInterop.toV2Single(sessionService.getAccessToken(false)
            .flatMap {
                // The emitted token is not used here; getAccessToken(false) only orders this call
                // after it, so a token failure skips verification entirely.
                registrationService.verifyEmail(gmtPlain, accessCode).toSingle()
            }.flatMap { response -> rx.Single.just(response) })
        // Any failure ends with an empty result.
        .onErrorResumeNext { Single.just("") }
}
