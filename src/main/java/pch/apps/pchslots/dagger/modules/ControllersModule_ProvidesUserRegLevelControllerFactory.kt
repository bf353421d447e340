/*
 * Supplies a UserRegLevelController built from an ActivityHandler and an AppPref, each taken from
 * its provider on every get() call.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.UserRegLevelController
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesUserRegLevelControllerFactory(
  val controllersModule: ControllersModule,
  val activityHandlerProvider: Provider<ActivityHandler>,
  val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  /**
   * The explicit Any return type means even direct callers of this factory see Any.
   */
  override fun get(): Any = UserRegLevelController(activityHandlerProvider.get(), appPrefProvider.get())
}
