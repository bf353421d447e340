/*
 * Supplies an UpgradeToMiniRegPlusUseCaseImpl wired to session, registration,
 * registration-error-handling and app-data services. Each service is obtained from its provider
 * when get is invoked, and every call returns a new use case.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToMiniRegPlusUseCaseImpl
import javax.inject.Provider

/**
 * registeringService provides the RegistrationService that becomes the use case's second
 * constructor argument.
 */
public class UseCaseModule_ProvidesUpgradeToMiniRegPlusUseCaseFactory(public val module: UseCaseModule,
    public val sessionService: Provider<SessionService>,
    public val registeringService: Provider<RegistrationService>,
    public val userRegistrationErrorHandlerService: Provider<UserRegistrationErrorHandlerService>,
    public val appDataService: Provider<AppDataService>) : Provider<Any> {
  public override fun get(): Any {
    val result = UpgradeToMiniRegPlusUseCaseImpl(sessionService.get(), registeringService.get(),
        userRegistrationErrorHandlerService.get(), appDataService.get())
    // Enforces the non-null contract of get before the instance is returned as Any.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
