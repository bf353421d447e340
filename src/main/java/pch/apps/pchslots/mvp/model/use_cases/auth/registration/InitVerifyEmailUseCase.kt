/*
 * Declares the call that emits a Boolean answer for a registration reference code.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import rx.Observable

/** Sends (again) the verification email of a registration reference code. */
interface InitVerifyEmailUseCase {
    fun initVerifyEmail(refCode: String): Observable<Boolean>
}
