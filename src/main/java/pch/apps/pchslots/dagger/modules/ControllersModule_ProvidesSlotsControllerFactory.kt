/*
 * Creates a new SlotsController on each get, passing the ActivityHandler and AppPref from their
 * providers in that order and constructing it directly. Nothing is cached, so every call asks both
 * providers again.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.SlotsController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesSlotsControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  override fun get(): Any {
    return SlotsController(activityHandlerProvider.get(), appPrefProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
