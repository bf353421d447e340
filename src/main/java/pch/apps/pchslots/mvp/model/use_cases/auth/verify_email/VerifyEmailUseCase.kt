/*
 * Declares the email verification step. It takes gmtPlain and an access code and emits one string
 * result, or an error, as an RxJava 2 Single.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.verify_email

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.log.LogService

interface VerifyEmailUseCase {
    fun verify(gmtPlain: String, accessCode: String): Single<String>
}

