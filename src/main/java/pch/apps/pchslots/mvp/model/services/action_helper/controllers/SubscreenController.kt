/*
 * Sends the user to a sub-screen chosen by the second dash-separated token of the action name: ad
 * preferences, home, or a full-screen sweeps fragment. The three-argument execute passes false for
 * both flags, while the bundle overload reads them from its extras. Failures inside _execute are
 * printed and logged. When the context is a MainActivityI, they are also posted as ACTION_ERROR on
 * ActionHelperEventBus.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.os.Bundle
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.sweeps.FullScreenSweepFragment
import timber.log.Timber

class SubscreenController(activity: ActivityHandler,
                          appPref: AppPref) : ActionControllerImpl(activity, appPref) {

    /**
     * Overwritten with the current action each time _execute runs.
     */
    private var mAction: Action? = null


    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        _execute(action, presenter, appLoadManager, false,false)
    }

    /**
     * second execute method that will also read the params from the data bundle
     *
     * @param action         action to execute
     * @param presenter      presenter for the current action
     * @param appLoadManager load manager from which other data can be extracted
     * @param data           bundle with runtime params
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        // Each flag is false when its key is absent from the bundle.
        _execute(action, presenter, appLoadManager, data.getBoolean("EXECUTE_PARAM_FORCE_EXECUTION", false),data.getBoolean("EXECUTE_PARAM_SPECIAL_EVENT", false))
    }

    private fun _execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, forceExecution: Boolean , specialEvent: Boolean) {

        this.mAction = action
        val activity = mActivityHandler.activity as? ControllerActivity
        val mainActivity = mActivityHandler.context as? MainActivityI

        try {
            // The split drops trailing empty tokens. "SubscreenController-HOME" gives two tokens
            // and a destination of HOME. "SubscreenController-" gives one token, and an empty name
            // gives zero, so index 1 throws and the catch handles it.
            val actionNameFragments = action._actionName.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // A single token ends the action by running the last-action check and advancing with
            // status 3.
            if (actionNameFragments.size == 1) {
                Timber.e("Action Name Split resulted in a single token. Please check the Action Name and try again.")
                if (null != activity) {
                    activity.performCheckIsLastAction()
                }
                presenter.updateStatusAndExecute(3)
                return
            }

            // Matching is case-insensitive on the prefix, so "HomeScreen" selects HOME. An
            // unmatched destination, or FSSweeps without a MainActivityI, does nothing and does
            // not advance the presenter.
            val destination = actionNameFragments[1]
            if (destination.startsWith("ADPREFERENCES", ignoreCase = true)) {
                // Take the user to the AdPreferences page
                activity?.launchAdPreferences()

            } else if (destination.startsWith("HOME", ignoreCase = true)) {
                // Take the user to the home page
                activity?.goHomeAction()

            } else if (destination.startsWith("FSSweeps", ignoreCase = true) && mainActivity != null) {
                // A missing content map or entry for the presenter's contentPathName throws. When
                // the content status is 3, sweepRules is null, and the non-null assertion below
                // throws into the catch.
                val content = appLoadManager.mapContent!![presenter.contentPathName]!!
                val sweepRules = if (content._status != 3) {
                    content.sweepRules
                } else {
                    null
                }

                mainActivity.insertFullScreenSweepFragment(FullScreenSweepFragment.getNewInstanceBundle(action, sweepRules!!))
            }

        } catch (e: Exception) {
            // The error event is posted only when the context is a MainActivityI.
            e.printStackTrace()
            if (mainActivity != null) {
                ActionHelperEventBus.getInstance().post(ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR),
                    SubscreenController::class.java.name)
            }
            Timber.e("Error occurred in SubscreenController: %s", e.toString())
        }

    }
}
