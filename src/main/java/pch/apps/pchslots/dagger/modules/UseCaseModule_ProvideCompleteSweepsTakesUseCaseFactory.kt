/*
 * The factory's name refers to completing sweepstakes, but get() builds a
 * GetAllAvailableSweepstakesUseCaseImpl from the app-data service alone and returns it as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetAllAvailableSweepstakesUseCaseImpl

class UseCaseModule_ProvideCompleteSweepsTakesUseCaseFactory(
    @JvmField val module: UseCaseModule,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
): Provider<Any> {
    override fun get(): Any {
        // App data is the only dependency, and every call produces a new use case object.
        val useCase = GetAllAvailableSweepstakesUseCaseImpl(appDataServiceProvider.get())
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method")
        return useCase
    }
}
