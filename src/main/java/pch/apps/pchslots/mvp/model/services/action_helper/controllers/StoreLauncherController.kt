/*
 * An action controller whose two execute forms both run the base controller's handling first and
 * then open the store listing for the running app's own package.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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
 * Opens the app's page in the store app, e.g. to upgrade.
 */
class StoreLauncherController(activityHandler: ActivityHandler, appPref: AppPref)
    : ActionControllerImpl(activityHandler, appPref) {

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        openStore()
    }

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        openStore()
    }

    private fun openStore() {
        val activity = mActivityHandler.activity
        // The black mask is turned off before anything else, even when no activity is alive, so
        // the screen is not left masked.
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, javaClass.name)
        if (activity == null) {
            return
        }
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the URI, the failure is only logged and no error reaches the
            // caller.
            Timber.e(e, "No store app to open %s", packageName)
        }
    }
}
