/*
 * Registers through RegistrationService and hands each RegistrationResult to
 * MiniRegPlusRegisterCallback, which does the validation and the mapping. The constructor's
 * dependencies are public vals because that callback reads them from this instance; making them
 * private would break it.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import rx.Observable

class MiniRegPlusUseCaseImpl(val cloudVariablesDao: CloudVariablesDao,
                             val sessionService: SessionService,
                             val registrationService: RegistrationService,
                             val errorHandlerService: UserRegistrationErrorHandlerService,
                             val appDataService: AppDataService) : MiniRegPlusUseCase {

    /** The server's answer is validated, then a successful registration signs the new user in. */
    override fun register(firstName: String, lastName: String, email: String, password: String): Observable<MiniRegPlusResult> =
            registrationService.registerMiniRegPlusUser(email, password, firstName, lastName)
                    .flatMap(MiniRegPlusRegisterCallback(this))
}
