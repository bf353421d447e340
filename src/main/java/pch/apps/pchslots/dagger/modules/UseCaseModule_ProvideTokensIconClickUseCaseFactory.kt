/*
 * Creates a TokensIconClickUseCaseImpl on every get() call by fetching a SessionService and a
 * LogService from their providers. It passes them to the constructor in that order and returns the
 * new instance as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.TokensIconClickUseCaseImpl

class UseCaseModule_ProvideTokensIconClickUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val sessionServiceProvider: Provider<SessionService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val sessionService: SessionService = sessionServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        // A new use case object is made per call. Any sharing of sessionService or logService
        // across calls depends on what their providers return.
        val impl = TokensIconClickUseCaseImpl(sessionService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
