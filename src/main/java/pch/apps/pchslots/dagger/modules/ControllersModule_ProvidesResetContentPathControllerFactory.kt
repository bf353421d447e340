/*
 * Builds a new ResetContentPathController on each get by constructing it directly from the
 * ActivityHandler and AppPref providers, asked in that order. No instance is kept, so two gets
 * give two separate controllers.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.ResetContentPathController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesResetContentPathControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  override fun get(): Any {
    return ResetContentPathController(activityHandlerProvider.get(),
    appPrefProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
