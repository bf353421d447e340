/*
 * Provides RewardsIconClickUseCaseImpl instances, each built from a LogService resolved when get()
 * is called.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.RewardsIconClickUseCaseImpl

class UseCaseModule_ProvidesRewardsIconClickUseCaseFactory(module: UseCaseModule, logService: Provider<LogService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val logService: Provider<LogService>

    init {
        this.module = module
        this.logService = logService
    }

    /**
     * Returns a separate use case object on each call; the declared type is Any, so callers cast
     * it to the use case type.
     */
    override fun get(): Any {
        val log: LogService = logService.get()
        val impl = RewardsIconClickUseCaseImpl(log)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
