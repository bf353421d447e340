/*
 * Supplies a GetNextAvailableSweepUseCaseImpl built on the AppDataService that its one provider
 * yields at call time.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetNextAvailableSweepUseCaseImpl

class UseCaseModule_ProvideGetNextAvailableSweepUseCaseFactory(
    val module: UseCaseModule,
    val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
    override fun get(): Any {
        // The service is fetched inside get(), not in the constructor, so creating this class
        // requests no AppDataService yet.
        val impl = GetNextAvailableSweepUseCaseImpl(
            appDataServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
