/*
 * Creates a SignOutUseCaseImpl on each get() call from four dependencies: a SessionService, an
 * AppDataService, a LogService and a CloudVariablesDao. Each one is taken from its own provider,
 * and they are passed to the constructor in the order they are fetched. The result is returned as
 * Any, and no instance is cached here.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import unnamed.SignOutUseCaseImpl

class UseCaseModule_ProvideSignOutUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val sessionServiceProvider: Provider<SessionService>,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val logServiceProvider: Provider<LogService>,
    private val cloudVariablesDaoProvider: Provider<CloudVariablesDao>
) : Provider<Any> {
    /**
     * The providers are queried one after another. If any get() throws, the exception reaches the
     * caller and no SignOutUseCaseImpl is built.
     */
    override fun get(): Any {
        val sessionService: SessionService = sessionServiceProvider.get()
        val appDataService: AppDataService = appDataServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        val cloudVariablesDao: CloudVariablesDao = cloudVariablesDaoProvider.get()
        val impl = SignOutUseCaseImpl(sessionService, appDataService, logService, cloudVariablesDao)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
