/*
 * Creates a GetLoggedExceptionsUseCaseImpl whose single dependency is a ConfigLauncherService,
 * fetched from its provider on each get() call. The new instance is returned typed as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.GetLoggedExceptionsUseCaseImpl

class UseCaseModule_ProvidesGetLoggedExceptionsUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val configLauncherServiceProvider: Provider<ConfigLauncherService>
) : Provider<Any> {
    override fun get(): Any {
        val configLauncherService: ConfigLauncherService = configLauncherServiceProvider.get()
        // Each call builds a separate use case, even when configLauncherServiceProvider hands back
        // the same service object.
        val impl = GetLoggedExceptionsUseCaseImpl(configLauncherService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
