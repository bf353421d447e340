/*
 * Supplies NavBarFetchUserDetailsUseCaseImpl instances, each built from a SessionService, a
 * RewardsService and a UserDetailsService resolved through the providers stored at construction.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarFetchUserDetailsUseCaseImpl

class UseCaseModule_ProvidesNavBarFetchUserDetailsUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>, rewardsService: Provider<RewardsService>, userDetailsService: Provider<UserDetailsService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>
    @JvmField
    val rewardsService: Provider<RewardsService>
    @JvmField
    val userDetailsService: Provider<UserDetailsService>

    init {
        this.module = module
        this.sessionService = sessionService
        this.rewardsService = rewardsService
        this.userDetailsService = userDetailsService
    }

    /**
     * Resolves session, rewards and user details in that order on every call, then wraps them in a
     * new use case; no instance is reused between calls.
     */
    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val rewards: RewardsService = rewardsService.get()
        val userDetails: UserDetailsService = userDetailsService.get()
        val impl = NavBarFetchUserDetailsUseCaseImpl(session, rewards, userDetails)
        // If impl were null, checkNotNull would throw a NullPointerException with this message;
        // otherwise impl is returned as is.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
