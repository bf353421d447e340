/*
 * Builds a fresh GetTimerNotificationsUseCaseImpl on each get() from the app-data service and a
 * MyTrueTime instance. It returns the use case as Any after the shared null check.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.timer.GetTimerNotificationsUseCaseImpl

class ServiceUseCaseModule_ProvideGetTimerNotificationsUseCaseFactory(
    @JvmField val module: ServiceUseCaseModule,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
    @JvmField val myTrueTimeProvider: Provider<MyTrueTime>,
): Provider<Any> {
    override fun get(): Any {
        // App data is passed first and MyTrueTime second, matching the use case's constructor
        // order. Both providers are read once per call.
        val useCase = GetTimerNotificationsUseCaseImpl(appDataServiceProvider.get(), myTrueTimeProvider.get())
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method")
        return useCase
    }
}
