package pch.apps.pchslots.ui.authentication

import pch.apps.libraries.ui.widgets.dialogs.GenericDialog

/**
 * Passes null for every GenericDialog constructor argument.
 */
class UpgradeSignedUserDialog protected constructor() : GenericDialog(null, null, null) {
}
