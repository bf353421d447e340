/*
 * Provides NavBarInitialCheckUseCaseImpl objects, each wrapping a SessionService taken from the
 * stored provider when get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarInitialCheckUseCaseImpl

class UseCaseModule_ProvidesNavBarInitialCheckUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>

    init {
        this.module = module
        this.sessionService = sessionService
    }

    /**
     * Every call creates a new use case around the session returned by sessionService.get(); the
     * result is typed Any and must be cast by the consumer.
     */
    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val impl = NavBarInitialCheckUseCaseImpl(session)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
