/*
 * Supplies an InterstitialAdsPreLoadCheckUseCaseImpl whose single dependency is the AppDataService
 * fetched from its provider.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.ads.InterstitialAdsPreLoadCheckUseCaseImpl

class UseCaseModule_ProvideInterstitialAdsPreLoadCheckUseCaseFactory(
    val module: UseCaseModule,
    val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
    /**
     * The result is typed Any, so the caller casts it to the use case type it expects; a wrong
     * cast fails in the caller with a ClassCastException.
     */
    override fun get(): Any {
        val impl = InterstitialAdsPreLoadCheckUseCaseImpl(
            appDataServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
