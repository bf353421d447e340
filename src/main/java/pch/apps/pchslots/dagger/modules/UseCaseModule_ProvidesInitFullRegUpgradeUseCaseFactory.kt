/*
 * Provides InitFullRegUpgradeUseCaseImpl objects: the constructor keeps providers for
 * SessionService and AppDataService, and get() resolves both, in that order, and passes them to
 * the use case constructor in the same order.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitFullRegUpgradeUseCaseImpl

class UseCaseModule_ProvidesInitFullRegUpgradeUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>, appDataService: Provider<AppDataService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>
    @JvmField
    val appDataService: Provider<AppDataService>

    init {
        this.module = module
        this.sessionService = sessionService
        this.appDataService = appDataService
    }

    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val appData: AppDataService = appDataService.get()
        val impl = InitFullRegUpgradeUseCaseImpl(session, appData)
        // checkNotNull throws a NullPointerException carrying this message when given null, and
        // otherwise lets impl through to the caller unchanged.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
