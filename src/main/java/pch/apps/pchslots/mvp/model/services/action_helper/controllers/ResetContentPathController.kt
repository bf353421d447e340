package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.os.Bundle
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import timber.log.Timber

/**
 * Resets the presenter's content path and then turns off the black mask.
 */
class ResetContentPathController(mActivity: ActivityHandler,
                            appPref: AppPref) : ActionControllerImpl(mActivity, appPref) {

    /**
     * mandatory execute method
     * @param action action
     * @param presenter presenter
     * @param appLoadManager manager
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)

        _execute(action, presenter)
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

        _execute(action, presenter)
    }

    private fun _execute(action: Action, presenter: Presenter<*>) {
        // This local is only logged; the loop flag actually passed to resetPath comes from the
        // action.
        val isLoop = false
        Timber.d("ResetContentPathController loop: %s", isLoop)
        // The first argument is always false here; only the loop flag depends on the action.
        presenter.resetPath(false, action.isLoopContentPath)
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, ResetContentPathController::class.java.name)
    }
}
