/*
 * Declares register, which takes first name, last name, email and password and emits a
 * MiniRegPlusResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import rx.Observable

/** Registers a Mini-Reg-Plus user and signs them in; a failed validation carries its errors. */
interface MiniRegPlusUseCase {
    fun register(firstName: String, lastName: String, email: String, password: String): Observable<MiniRegPlusResult>
}
