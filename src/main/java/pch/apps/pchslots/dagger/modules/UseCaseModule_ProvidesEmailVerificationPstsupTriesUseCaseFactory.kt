/*
 * Creates a VerificationPstsupTriesUseCaseImpl on every get() call from an AppDataService and a
 * RegistrationService. Both are pulled from their providers and handed to the constructor in fetch
 * order, and the new instance is returned typed as Any with nothing cached.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.VerificationPstsupTriesUseCaseImpl

class UseCaseModule_ProvidesEmailVerificationPstsupTriesUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val registrationServiceProvider: Provider<RegistrationService>
) : Provider<Any> {
    override fun get(): Any {
        val appDataService: AppDataService = appDataServiceProvider.get()
        val registrationService: RegistrationService = registrationServiceProvider.get()
        // If either provider throws, get() fails before this constructor runs.
        val impl = VerificationPstsupTriesUseCaseImpl(appDataService, registrationService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
