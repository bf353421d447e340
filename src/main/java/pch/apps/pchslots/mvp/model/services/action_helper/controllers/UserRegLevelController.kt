/*
 * Passes an action's user-type permission on to the current activity. Both execute overloads run
 * the base execute and then the private execute, which maps action.userTypePermission through
 * UserTypePermission.fromAction and uses GUEST when that returns null. The Bundle of the second
 * overload is ignored.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.os.Bundle

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

internal class UserRegLevelController(activityHandler: ActivityHandler, appPref: AppPref)
    : ActionControllerImpl(activityHandler, appPref) {
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        execute(action)
    }

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        execute(action)
    }

    private fun execute(action: Action) {
        val userRegLevel = UserTypePermission.fromAction(action.userTypePermission) ?: UserTypePermission.GUEST

        val activity = (mActivityHandler.activity as? ControllerActivity)

        // With the safe call, nothing happens when the current activity is not a
        // ControllerActivity. Unlike the sweeps controller, this code sends no status update to
        // the presenter.
        activity?.onCheckUserPermissionsAction(userRegLevel)
    }
}
