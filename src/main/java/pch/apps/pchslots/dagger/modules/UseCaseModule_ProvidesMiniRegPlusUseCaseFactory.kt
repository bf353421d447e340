/*
 * Builds MiniRegPlusUseCaseImpl from five dependencies: session, registration, registration error
 * handling, app data and the cloud variables DAO. The constructor only records their providers;
 * get() resolves them one by one and then constructs the use case, so each call yields a fresh
 * object backed by whatever instances the providers hand out.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusUseCaseImpl
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao

class UseCaseModule_ProvidesMiniRegPlusUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>, registrationService: Provider<RegistrationService>, userRegistrationErrorHandlerService: Provider<UserRegistrationErrorHandlerService>, appDataService: Provider<AppDataService>, cloudVariablesDao: Provider<CloudVariablesDao>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>
    @JvmField
    val registrationService: Provider<RegistrationService>
    @JvmField
    val userRegistrationErrorHandlerService: Provider<UserRegistrationErrorHandlerService>
    @JvmField
    val appDataService: Provider<AppDataService>
    @JvmField
    val cloudVariablesDao: Provider<CloudVariablesDao>

    init {
        this.module = module
        this.sessionService = sessionService
        this.registrationService = registrationService
        this.userRegistrationErrorHandlerService = userRegistrationErrorHandlerService
        this.appDataService = appDataService
        this.cloudVariablesDao = cloudVariablesDao
    }

    /**
     * Providers are asked in field order, and an exception from any of them stops get() before the
     * use case exists.
     */
    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val registration: RegistrationService = registrationService.get()
        val errorHandler: UserRegistrationErrorHandlerService = userRegistrationErrorHandlerService.get()
        val appData: AppDataService = appDataService.get()
        val dao: CloudVariablesDao = cloudVariablesDao.get()
        // The DAO is resolved last but passed first, because the use case constructor takes it
        // ahead of the session, registration, error handler and app data services; reordering the
        // arguments to match the fetch order would break the call.
        val impl = MiniRegPlusUseCaseImpl(dao, session, registration, errorHandler, appData)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
