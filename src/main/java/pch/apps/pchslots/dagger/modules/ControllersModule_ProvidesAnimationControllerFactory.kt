/*
 * Creates a new AnimationController on each get, passing the ActivityHandler and AppPref taken
 * from their providers in that order and constructing it directly. No instance is cached here, so
 * every call asks both providers again.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AnimationController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesAnimationControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  override fun get(): Any {
    return AnimationController(activityHandlerProvider.get(), appPrefProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
