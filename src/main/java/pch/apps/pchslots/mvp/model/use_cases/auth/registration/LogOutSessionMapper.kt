/*
 * A Func0 that always returns the Boolean given at construction, for use inside an RxJava 1 chain.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import rx.functions.Func0

/** After the previous user's logout: hands on whether a user was signed in. */
class LogOutSessionMapper(private val isLoggedIn: Boolean) : Func0<Boolean> {
    override fun call(): Boolean = isLoggedIn
}
