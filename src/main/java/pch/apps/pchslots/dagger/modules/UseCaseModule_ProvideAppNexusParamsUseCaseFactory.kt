/*
 * Combines three inputs, the app-data service, the session service and an ads parameter service,
 * into one ads-params use case per get() call. The use case and the parameter service come from
 * the domain package, while the other two inputs come from the model services package.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsService
import pch.apps.pchslots.mvp.domain.use_cases.ads.AppNexusParamsUseCaseImpl
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService

class UseCaseModule_ProvideAppNexusParamsUseCaseFactory(
    @JvmField val module: UseCaseModule,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
    @JvmField val appNexusParamsServiceProvider: Provider<AppNexusParamsService>,
): Provider<Any> {
    override fun get(): Any {
        // The order is app data, then session, then the parameter service, matching the
        // constructor. All three providers are read afresh on each call.
        val useCase = AppNexusParamsUseCaseImpl(
                appDataServiceProvider.get(),
                sessionServiceProvider.get(),
                appNexusParamsServiceProvider.get()
            )
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method")
        return useCase
    }
}
