package pch.apps.pchslots.ui.authentication

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog

class UpgradeUserDialog protected constructor() : GenericDialog(null, null, null)
{
    /**
     * Callback for a forgot-password request that carries the entered email.
     */
    interface ForgotPasswordListener
    {
        fun onForgotPassword(email: String)
    }


}
