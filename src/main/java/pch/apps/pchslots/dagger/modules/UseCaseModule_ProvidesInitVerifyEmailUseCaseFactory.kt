/*
 * Creates InitVerifyEmailUseCaseImpl instances on request, combining an AppDataService and a
 * RegistrationService obtained from the stored providers.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitVerifyEmailUseCaseImpl

class UseCaseModule_ProvidesInitVerifyEmailUseCaseFactory(module: UseCaseModule, appDataService: Provider<AppDataService>, registrationService: Provider<RegistrationService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val appDataService: Provider<AppDataService>
    @JvmField
    val registrationService: Provider<RegistrationService>

    init {
        this.module = module
        this.appDataService = appDataService
        this.registrationService = registrationService
    }

    /**
     * Resolves appData before registration and then builds a new use case; nothing is cached, so
     * two injections receive two distinct use case objects.
     */
    override fun get(): Any {
        val appData: AppDataService = appDataService.get()
        val registration: RegistrationService = registrationService.get()
        // Arguments go in the order the constructor declares them: app data first, then
        // registration.
        val impl = InitVerifyEmailUseCaseImpl(appData, registration)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
