/*
 * Creates a new PopupController on each get by constructing it directly with the ActivityHandler,
 * AppPref and LogService drawn from their providers in that order. Nothing is cached, so each call
 * asks all three providers again and returns a separate controller.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.PopupController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesPopUpControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>,
    @JvmField val logServiceProvider: Provider<LogService>
) : Provider<Any> {
  override fun get(): Any {
    return PopupController(activityHandlerProvider.get(), appPrefProvider.get(),
    logServiceProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
