/*
 * Creates a new OpenUrlController on each get by constructing it directly from three providers,
 * asked in this order: an ActivityHandler, an AppPref and a FetchUserUrlCredentialsUseCase.
 * Nothing is cached in this factory, so repeated gets yield separate controllers, each built from
 * fresh provider calls.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.OpenUrlController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.use_cases.user.FetchUserUrlCredentialsUseCase
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ControllersModule_ProvidesOpenUrlControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>,
    @JvmField val fetchUserUrlCredentialsUseCaseProvider: Provider<FetchUserUrlCredentialsUseCase>
) : Provider<Any> {
  override fun get(): Any {
    return OpenUrlController(activityHandlerProvider.get(), appPrefProvider.get(),
    fetchUserUrlCredentialsUseCaseProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
