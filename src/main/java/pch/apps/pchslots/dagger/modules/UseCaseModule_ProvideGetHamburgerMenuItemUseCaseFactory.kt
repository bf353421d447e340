/*
 * Supplies a GetHamburgerMenuItemUseCaseImpl whose only dependency is the AppDataService obtained
 * from the single provider when get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.menu.GetHamburgerMenuItemUseCaseImpl

class UseCaseModule_ProvideGetHamburgerMenuItemUseCaseFactory(
    val module: UseCaseModule,
    val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
    override fun get(): Any {
        // If the AppDataService provider throws, the exception leaves get() as is and no use case
        // is created.
        val impl = GetHamburgerMenuItemUseCaseImpl(
            appDataServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
