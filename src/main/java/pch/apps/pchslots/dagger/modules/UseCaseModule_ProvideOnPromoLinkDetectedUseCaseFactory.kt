/*
 * Assembles an OnPromoLinkDetectedUseCaseImpl from five dependencies: an AppPref, a
 * SessionService, an AppDataService, a LogService and a CloudVariablesDao. get() first pulls every
 * dependency into a local. It then calls the constructor with them in an order that differs from
 * the order they were fetched in.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.deeplink.OnPromoLinkDetectedUseCaseImpl
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class UseCaseModule_ProvideOnPromoLinkDetectedUseCaseFactory(
    val module: UseCaseModule,
    val appPrefProvider: Provider<AppPref>,
    val sessionServiceProvider: Provider<SessionService>,
    val appDataServiceProvider: Provider<AppDataService>,
    val logServiceProvider: Provider<LogService>,
    val cloudVariablesDaoProvider: Provider<CloudVariablesDao>
) : Provider<Any> {
    override fun get(): Any {
        // All five providers are queried up front in the order appPref, session, appData, log,
        // cloudVariables, so any side effect of a provider's get() follows that order, not the
        // constructor's.
        val appPref = appPrefProvider.get()
        val sessionService = sessionServiceProvider.get()
        val appDataService = appDataServiceProvider.get()
        val logService = logServiceProvider.get()
        val cloudVariablesDao = cloudVariablesDaoProvider.get()
        // The constructor order is appPref, cloudVariablesDao, sessionService, appDataService,
        // logService; reorder these arguments only together with the constructor's parameters.
        val impl = OnPromoLinkDetectedUseCaseImpl(
            appPref,
            cloudVariablesDao,
            sessionService,
            appDataService,
            logService
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
