package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface AuthenticationView: View{
    fun onUserSigned(isSigningIn: Boolean)
    fun onSecondStepFullRegSignUp(email: String)
    /**
     * [onUserSignedIn] is null when the user leaves without signing in; else its second value says
     * whether to show the complete-full dialog.
     */
    fun exitAuthenticationActivity(manualExit: Boolean = false, onUserSignedIn: Pair<Boolean, Boolean>? = null)
}
