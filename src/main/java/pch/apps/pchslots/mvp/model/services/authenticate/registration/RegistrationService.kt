/*
 * Declares registration calls that move a user up the levels (new MiniRegPlus account, MiniRegPlus
 * upgrade, full registration) and email verification; the registration calls emit
 * RegistrationResult.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.registration

import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import rx.Observable

interface RegistrationService {
    fun registerMiniRegPlusUser(email: String, password: String, firstName: String, lastName: String): Observable<RegistrationResult>
    fun upgradeToMiniRegPlus(authTicket: String, firstName: String, lastName: String): Observable<RegistrationResult>
    /**
     * Takes nullable form data, unlike the other calls, whose inputs are all non-null.
     */
    fun upgradeToFullReg(data: FullRegFormData?, authTicket: String): Observable<RegistrationResult>
    fun verifyEmail(gmtPlain: String, accessCode: String): Observable<String>
    fun initEmailVerify(refCode: String, url: String): Observable<Boolean>
    val emailVerificationCounter: Observable<Int>
}

