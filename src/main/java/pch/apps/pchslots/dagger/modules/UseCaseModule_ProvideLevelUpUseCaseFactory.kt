/*
 * Supplies a LevelUpUseCaseImpl built from a SessionService and a RewardsService, which are
 * requested and passed in that order.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCaseImpl

class UseCaseModule_ProvideLevelUpUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val rewardsServiceProvider: Provider<RewardsService>
) : Provider<Any> {
    override fun get(): Any {
        val impl = LevelUpUseCaseImpl(
            sessionServiceProvider.get(),
            rewardsServiceProvider.get()
        )
        // checkNotNull either returns without effect or throws a NullPointerException with this
        // text; on success the new instance is returned unchanged.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
