/*
 * Abstract base for dialogs built with no listener or animation, plus a callback reporting a
 * forgotten-password email.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog

abstract class UpgradeUserDialog protected constructor(context: Context) : GenericDialog(context, null, null)
{
    interface ForgotPasswordListener
    {
        fun onForgotPassword(email: String)
    }


}
