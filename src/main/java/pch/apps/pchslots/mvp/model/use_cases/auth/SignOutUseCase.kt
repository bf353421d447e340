/*
 * Declares logOut, which takes a logSignOutClick flag and completes without a value.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth

import io.reactivex.Completable

/**
 * Signs the user out: ends the session, forgets the cloud variables and content-path state, and
 * reloads the app data as a guest.
 */
interface SignOutUseCase {
    fun logOut(logSignOutClick: Boolean): Completable
}
