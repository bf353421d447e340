/*
 * Declares the step after a password reset: it takes an auth ticket and a log-out flag and emits a
 * Boolean.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth

import rx.Observable

/** After a password reset: signs the user in anew when asked, refreshes the user details; emits true once they are in. */
interface SetPasswordFetchUserDetailsUseCase {
    fun fetchUserDetails(authTicket: String, shouldLogOut: Boolean): Observable<Boolean>
}
