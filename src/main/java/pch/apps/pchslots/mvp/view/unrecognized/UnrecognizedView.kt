/*
 * Unrecognized-user view contract that sends the user to sign-in or registration.
 */
package pch.apps.pchslots.mvp.view.unrecognized

import pch.apps.pchslots.mvp.view.View

interface UnrecognizedView : View {

    fun goSignIn()

    fun goRegister()
}
