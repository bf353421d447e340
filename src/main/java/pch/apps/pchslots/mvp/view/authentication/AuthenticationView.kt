package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

interface AuthenticationView: View{
    fun onUserSigned(isSigningIn: Boolean)
    fun onSecondStepFullRegSignUp(email: String)
    /**
     * flags has no default, so callers must always pass it even when successUpgrade is left false.
     */
    fun exitAuthenticationActivity(successUpgrade: Boolean = false, flags: Pair<Boolean, Boolean>)
}
