/*
 * View told when a forgot-password request for an email finishes.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface ForgotPasswordView: View{

    fun afterForgotPassword(email: String)
}
