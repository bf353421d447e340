/*
 * View told the outcome of a set-password flow; afterSetPassword may pass null credentials.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface SetPasswordView: View {

    fun afterDoubleLinkUse()
    fun afterForgotPassword()
    fun afterSetPassword(loginAfterSet: Boolean, email: String?, password: String?)

    fun afterTooShortPassword()
}
