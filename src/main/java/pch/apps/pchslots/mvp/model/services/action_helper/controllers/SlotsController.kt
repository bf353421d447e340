package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.os.Bundle
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.MainActivity

/**
 * Starts the slot machine on the current activity and ignores the action's own fields.
 */
class SlotsController(mActivityHandler: ActivityHandler,
                      mAppPref: AppPref) : ActionControllerImpl(mActivityHandler, mAppPref) {

    /**
     * mandatory execute method
     * @param action action
     * @param presenter presenter
     * @param appLoadManager manager
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)

        // The call without a bundle passes null as the slot machine data.
        _execute()
    }

    /**
     * second execute method that will also read the params from the data bundle
     *
     * @param action action to execute
     * @param presenter presenter for the current action
     * @param appLoadManager load manager from which other data can be extracted
     * @param data bundle with runtime params
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)

        _execute(data)
    }

    private fun _execute(data: Bundle? = null) {
        // Assumes the handler's context is a MainActivity; any other context throws
        // ClassCastException, which is not caught here.
        val activity = mActivityHandler.context as MainActivity
        activity.startSlotMachine(data)
    }
}
