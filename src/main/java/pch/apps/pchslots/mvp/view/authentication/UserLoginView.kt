/*
 * Login view: told of login success, a started email verification, or a critical error.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface UserLoginView : View {

    fun afterLogin()

    fun startVerifyEmailFlow(email: String)

    fun showCriticalError(error_code: Int)

}
