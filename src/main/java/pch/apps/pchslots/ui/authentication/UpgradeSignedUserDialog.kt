package pch.apps.pchslots.ui.authentication

import android.content.Context

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog

/**
 * Passes no listener and no animation to GenericDialog.
 */
abstract class UpgradeSignedUserDialog protected constructor(context: Context) : GenericDialog(context, null, null) {
}
