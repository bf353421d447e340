/*
 * Hands out a FetchLevelUseCaseImpl built from a SessionService and a RewardsService, both taken
 * from the two providers at the moment get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level.FetchLevelUseCaseImpl

class UseCaseModule_ProvideFetchLevelUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val rewardsServiceProvider: Provider<RewardsService>
) : Provider<Any> {
    /**
     * Returns Any, so a caller receives no use case type and must cast the result to the type it
     * expects.
     */
    override fun get(): Any {
        val impl = FetchLevelUseCaseImpl(
            sessionServiceProvider.get(),
            rewardsServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
