/*
 * Produces LevelIconClickUseCaseImpl objects for injection. The constructor keeps providers for
 * the session, rewards, user details and log services; get() resolves each of them once per call,
 * in that order, and passes the four results positionally to a newly created use case.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.LevelIconClickUseCaseImpl

class UseCaseModule_ProvidesLevelIconClickUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>, rewardsService: Provider<RewardsService>, userDetailsService: Provider<UserDetailsService>, logService: Provider<LogService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>
    @JvmField
    val rewardsService: Provider<RewardsService>
    @JvmField
    val userDetailsService: Provider<UserDetailsService>
    @JvmField
    val logService: Provider<LogService>

    init {
        this.module = module
        this.sessionService = sessionService
        this.rewardsService = rewardsService
        this.userDetailsService = userDetailsService
        this.logService = logService
    }

    /**
     * Because the result type is Any, the consumer must cast it to the use case type it expects;
     * each call returns a separate instance.
     */
    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val rewards: RewardsService = rewardsService.get()
        val userDetails: UserDetailsService = userDetailsService.get()
        val log: LogService = logService.get()
        // The parameter order here, session, rewards, user details, log, has to track the use case
        // constructor.
        val impl = LevelIconClickUseCaseImpl(session, rewards, userDetails, log)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
