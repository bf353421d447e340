/*
 * Runs the Mini-Reg-Plus upgrade through an UpgradeAccountValidator built with checkAddress false.
 * The validator obtains the auth ticket, and only then is RegistrationService.upgradeToMiniRegPlus
 * called with that ticket and the names. sessionService is held only inside the validator.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.UpgradeAccountResult
import rx.Observable

class UpgradeToMiniRegPlusUseCaseImpl(sessionService: SessionService,
                                      private val registrationService: RegistrationService,
                                      errorHandlerService: UserRegistrationErrorHandlerService,
                                      appDataService: AppDataService) : UpgradeToMiniRegPlusUseCase {

    private val validator = UpgradeAccountValidator(sessionService, errorHandlerService, appDataService, false)

    /**
     * When the password yields an empty ticket, the registration service is never called.
     */
    override fun upgrade(firstName: String, lastName: String, password: String): Observable<UpgradeAccountResult> =
            validator.upgrade(password) { authTicket -> registrationService.upgradeToMiniRegPlus(authTicket, firstName, lastName) }
}
