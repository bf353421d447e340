/*
 * Creates a VerifyEmailUseCaseImpl on every get() call. It reads a RegistrationService, a
 * SessionService, an AppDataService and a LogService from the injected providers, then passes them
 * to the constructor in that same order. The instance is returned typed as Any, so consumers cast
 * it to the type they expect.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCaseImpl

class UseCaseModule_ProvideVerifyEmailUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val registrationServiceProvider: Provider<RegistrationService>,
    private val sessionServiceProvider: Provider<SessionService>,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    /**
     * Each call asks all four providers again and makes a fresh VerifyEmailUseCaseImpl. This class
     * holds no state between calls apart from the providers themselves.
     */
    override fun get(): Any {
        val registrationService: RegistrationService = registrationServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        val appDataService: AppDataService = appDataServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        val impl = VerifyEmailUseCaseImpl(registrationService, sessionService, appDataService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
