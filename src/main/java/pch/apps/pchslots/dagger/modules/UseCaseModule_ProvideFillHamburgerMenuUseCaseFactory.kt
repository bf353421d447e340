/*
 * Supplies a FillHamburgerMenuUseCaseImpl from a SessionService and an AppDataService; the session
 * provider is queried and passed before the app data one.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.menu.FillHamburgerMenuUseCaseImpl

class UseCaseModule_ProvideFillHamburgerMenuUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
    override fun get(): Any {
        // No instance is cached in this class: two calls to get() give two distinct use case
        // objects, each wired to whatever the providers return at that time.
        val impl = FillHamburgerMenuUseCaseImpl(
            sessionServiceProvider.get(),
            appDataServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
