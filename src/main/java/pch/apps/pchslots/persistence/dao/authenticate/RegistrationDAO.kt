/*
 * Registration calls, all asynchronous. They cover a mini sign-up with email, password and name;
 * upgrades of the session named by an auth ticket to full or mini-plus registration; email
 * verification; and a counter for that flow. Registration results arrive in a RegistrationWrapper
 * around a UserSessionResponse.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.persistence.authentication.RegistrationWrapper
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.VerifyEmailResponse

interface RegistrationDAO {
    fun emailInitVerify(refCode: String, url: String): Single<Boolean>
    fun updatePstsupCounter(counter: Int): Completable
    fun getEmailVerificationCounter(): Single<Int>
    fun registerMini(email: String, password: String, firstName: String, lastName: String): Single<RegistrationWrapper<UserSessionResponse>>
    fun upgradeToFullReg(data: FullRegFormData?, authTicket: String): Single<RegistrationWrapper<UserSessionResponse>>
    fun upgradeToMiniRegPlus(authTicket: String, firstName: String, lastName: String): Single<RegistrationWrapper<UserSessionResponse>>
    fun verifyEmail(gmtPlain: String, accessCode: String): Single<VerifyEmailResponse>
}

