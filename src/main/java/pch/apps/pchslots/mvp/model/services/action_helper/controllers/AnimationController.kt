/*
 * Runs animation actions in the action-helper flow. Both public execute overloads run the
 * base-class step first and then the private handler. A processing-entry action launches
 * ProcessingAnimationActivity for a result. Any other action, or any exception, triggers the
 * hosting activity's last-action check and advances the presenter with status 3.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.content.Intent
import android.os.Bundle

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.ProcessingAnimationActivity

import timber.log.Timber

class AnimationController(
        activityHandler: ActivityHandler,
        appPref: AppPref
) : ActionControllerImpl(activityHandler, appPref) {

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        execute(action, presenter)
    }

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        execute(action, presenter)
    }

    private fun execute(action: Action, presenter: Presenter<*>) {
        // The as? cast yields null when the current activity is not a ControllerActivity, and the
        // calls on it below are then skipped.
        val activity = (mActivityHandler.activity as? ControllerActivity)

        try {
            // The match ignores case, so any casing of ACTION_PROCESSING_ENTRY launches the
            // animation.
            if (action._actionName.equals(ACTION_PROCESSING_ENTRY, ignoreCase = true)) {
                val name = action._name
                val extras = Bundle()
                // The animation screen receives the action's _name under the actionName extra.
                extras.putString("actionName", name)
                val processingAnimationIntent = Intent(
                        mActivityHandler.activity, ProcessingAnimationActivity::class.java)
                processingAnimationIntent.putExtras(extras)

                // Request code 809 tags this launch for the result callback, and this branch does
                // not advance the presenter itself.
                mActivityHandler.activity?.startActivityForResult(processingAnimationIntent,
                        809)
            } else {
                activity?.performCheckIsLastAction()
                presenter.updateStatusAndExecute(3)
            }
        }
        catch (e: Exception) {
            // A failure in either branch is logged and an ACTION_ERROR event is posted, then the
            // flow continues with the same last-action check and presenter update as the else
            // branch.
            Timber.e(e, "Error: %s", if (e.stackTrace != null) e.stackTrace else "")
            activity?.performCheckIsLastAction()
            ActionHelperEventBus.getInstance().post(
                    ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR),
                    AnimationController::class.java
                            .name)
            presenter.updateStatusAndExecute(3)
        }
    }

    companion object {
        const val ACTION_PROCESSING_ENTRY = "AnimationController-ProcessingEntry"
    }

}
