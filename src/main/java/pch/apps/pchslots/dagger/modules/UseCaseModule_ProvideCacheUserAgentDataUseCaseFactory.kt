/*
 * Creates a CacheUserAgentDataUseCaseImpl from the user-agent service and the session service on
 * every get(). It returns the use case as Any for the caller to cast.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.user_agent.UserAgentService
import pch.apps.pchslots.mvp.model.use_cases.user_agent.CacheUserAgentDataUseCaseImpl

class UseCaseModule_ProvideCacheUserAgentDataUseCaseFactory(
    @JvmField val module: UseCaseModule,
    @JvmField val userAgentServiceProvider: Provider<UserAgentService>,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
): Provider<Any> {
    override fun get(): Any {
        // Arguments bind by position: the user-agent service goes first and the session service
        // second. Check the constructor before reordering them.
        val useCase = CacheUserAgentDataUseCaseImpl(
                userAgentServiceProvider.get(),
                sessionServiceProvider.get()
            )
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method")
        return useCase
    }
}
