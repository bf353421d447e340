/*
 * Passes the reference code and the fixed CONFIRM_URL to RegistrationService.initEmailVerify and
 * returns that Observable unchanged. Its Boolean is the service's own answer, and no other
 * dependency takes part in the call.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.utils.cons.Constants
import rx.Observable

class InitVerifyEmailUseCaseImpl(private val appDataService: AppDataService,
                                 private val registrationService: RegistrationService) : InitVerifyEmailUseCase {

    /** The mail links back to the app's confirm page, where the GMT and access code verify the email. */
    override fun initVerifyEmail(refCode: String): Observable<Boolean> =
            registrationService.initEmailVerify(refCode, Constants.Urls.CONFIRM_URL)
}
