/*
 * Builds a FetchRewardsUrlUseCaseImpl from the AppDataService and RewardsService its providers
 * return each time get() is called.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCaseImpl

class UseCaseModule_ProvideFetchRewardsUrlUseCaseFactory(
    val module: UseCaseModule,
    val appDataServiceProvider: Provider<AppDataService>,
    val rewardsServiceProvider: Provider<RewardsService>
) : Provider<Any> {
    override fun get(): Any {
        val impl = FetchRewardsUrlUseCaseImpl(
            appDataServiceProvider.get(),
            rewardsServiceProvider.get()
        )
        // Dagger's checkNotNull throws a NullPointerException carrying this message when given
        // null; otherwise impl passes straight through to the return.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
