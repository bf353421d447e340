/*
 * Declares the four actions an implementing screen must handle: user-type permission checks, going
 * home, a last-action check and ad preferences.
 */
package pch.apps.pchslots.dagger.util

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission

interface ControllerActivity {

    fun onCheckUserPermissionsAction(userTypePermission: UserTypePermission)

    fun goHomeAction()

    fun performCheckIsLastAction()

    fun launchAdPreferences()

}
