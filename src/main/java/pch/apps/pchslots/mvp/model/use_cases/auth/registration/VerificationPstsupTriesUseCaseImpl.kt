/*
 * Answers the skip-limit question by mapping the registration service's email verification counter
 * against a constant limit.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import rx.Observable

class VerificationPstsupTriesUseCaseImpl(private val appDataService: AppDataService,
                                         private val registrationService: RegistrationService) : VerificationPstsupTriesUseCase {

    /**
     * Emits true once the counter reaches the limit. With MAX_PSTSUP_TRIES = 3, counts 0 to 2 give
     * false and 3 or more give true. Each counter emission yields one result.
     */
    override fun hasReachedNumberOfTries(): Observable<Boolean> =
            registrationService.emailVerificationCounter.map { tries -> tries >= MAX_PSTSUP_TRIES }

    companion object {
        /** How often the email verification may be put off. */
        const val MAX_PSTSUP_TRIES = 3
    }
}
