/*
 * Supplies a StoreLauncherController to the injector, built from an ActivityHandler and an AppPref
 * taken from their providers.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.StoreLauncherController
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesStoreLauncherControllerFactory(
  val controllersModule: ControllersModule,
  val activityHandlerProvider: Provider<ActivityHandler>,
  val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  /**
   * Each call constructs a new controller. Kotlin evaluates arguments left to right, so the
   * handler provider is asked before the pref provider.
   */
  override fun get() = StoreLauncherController(activityHandlerProvider.get(), appPrefProvider.get())
}
