/*
 * Two RxJava 2 Function mappers: one copies ticket, details and validation error out of a
 * RegistrationWrapper, the other unwraps a verified email.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.registration

import io.reactivex.functions.Function
import pch.apps.pchslots.persistence.authentication.RegistrationWrapper
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.VerifyEmailResponse

/** A registration answer as RegistrationResult: the session ticket and details, or the validation error. */
internal object RegistrationResultMapper : Function<RegistrationWrapper<UserSessionResponse>, RegistrationResult> {
    /**
     * With null data, both ticket and details are null and only the validation error remains.
     */
    override fun apply(wrapper: RegistrationWrapper<UserSessionResponse>) =
        RegistrationResult(wrapper.data?.authTicket, wrapper.data?.details, wrapper.validationError)
}

/** The verified e-mail address ("" when the answer has none). */
internal object VerifyEmailMapper : Function<VerifyEmailResponse, String> {
    override fun apply(response: VerifyEmailResponse) = response.email ?: ""
}
