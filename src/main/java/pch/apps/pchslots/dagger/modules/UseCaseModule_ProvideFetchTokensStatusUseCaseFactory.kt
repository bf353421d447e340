/*
 * Supplies a FetchTokensStatusUseCaseImpl, passing the SessionService first and the RewardsService
 * second, which matches the order of the provider fields.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.use_cases.tokens_status.FetchTokensStatusUseCaseImpl

class UseCaseModule_ProvideFetchTokensStatusUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val rewardsServiceProvider: Provider<RewardsService>
) : Provider<Any> {
    override fun get(): Any {
        // The providers are queried in argument order, session before rewards, so any work their
        // get() does runs in that order.
        val impl = FetchTokensStatusUseCaseImpl(
            sessionServiceProvider.get(),
            rewardsServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
