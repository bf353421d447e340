/*
 * Supplies a RewardsDropDownUseCaseImpl from three services: the session, rewards and app data
 * services, which are requested and passed in that order.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownUseCaseImpl

class UseCaseModule_ProvideRewardsDropDownUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val rewardsServiceProvider: Provider<RewardsService>,
    val appDataServiceProvider: Provider<AppDataService>
) : Provider<Any> {
    override fun get(): Any {
        // If any of the three provider calls throws, the later ones are not made and get()
        // propagates the exception without building an instance.
        val impl = RewardsDropDownUseCaseImpl(
            sessionServiceProvider.get(),
            rewardsServiceProvider.get(),
            appDataServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
