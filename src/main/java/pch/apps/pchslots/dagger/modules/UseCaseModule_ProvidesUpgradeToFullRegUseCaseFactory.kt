/*
 * Builds an UpgradeToFullRegUseCaseImpl that combines session, registration,
 * registration-error-handling, app-data and logging services. The five providers are kept as
 * public fields and only consulted inside get, which constructs a new use case each time. The
 * order of the get calls must follow the use case's parameter list, since the services are passed
 * positionally.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToFullRegUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesUpgradeToFullRegUseCaseFactory(public val module: UseCaseModule,
    public val sessionService: Provider<SessionService>,
    public val registrationService: Provider<RegistrationService>,
    public val userRegistrationErrorHandlerService: Provider<UserRegistrationErrorHandlerService>,
    public val appDataService: Provider<AppDataService>, public val logService:
    Provider<LogService>) : Provider<Any> {
  public override fun get(): Any {
    // The error-handler service goes in third, between the registration and app-data services.
    val result = UpgradeToFullRegUseCaseImpl(sessionService.get(), registrationService.get(),
        userRegistrationErrorHandlerService.get(), appDataService.get(), logService.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
