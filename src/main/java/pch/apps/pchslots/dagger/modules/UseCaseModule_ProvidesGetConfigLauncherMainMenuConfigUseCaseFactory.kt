/*
 * Creates a GetConfigLauncherMainMenuConfigUseCaseImpl on every get() call. It fetches an
 * AppDataService, a ConfigLauncherService and a UserDetailsService from their providers and passes
 * them to the constructor in that order. The result is returned typed as Any, and each call yields
 * a separate instance.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.GetConfigLauncherMainMenuConfigUseCaseImpl

class UseCaseModule_ProvidesGetConfigLauncherMainMenuConfigUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val configLauncherServiceProvider: Provider<ConfigLauncherService>,
    private val userDetailsServiceProvider: Provider<UserDetailsService>
) : Provider<Any> {
    override fun get(): Any {
        val appDataService: AppDataService = appDataServiceProvider.get()
        val configLauncherService: ConfigLauncherService = configLauncherServiceProvider.get()
        val userDetailsService: UserDetailsService = userDetailsServiceProvider.get()
        // Argument order must stay appDataService, configLauncherService, userDetailsService to
        // match the constructor.
        val impl = GetConfigLauncherMainMenuConfigUseCaseImpl(appDataService, configLauncherService, userDetailsService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
