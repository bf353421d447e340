/*
 * View contract with a single callback that takes the email the mail went to.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.view.View

/**
 * Screen of an existing silver account: it hears when the set-password mail was sent to [onSuccess]'s email.
 */
interface SilverRegEmailDetectedView : View {

    fun onSuccess(email: String)
}
