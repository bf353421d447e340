/*
 * Supplies UserManagerServiceImpl as a javax.inject.Provider, wiring it to an activity handler,
 * app preferences and the session service from their providers.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.analytics.UserManagerServiceImpl
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class AnalyticsModule_ProvideUserManagerServiceFactory(
        val analyticsModule: AnalyticsModule,
        val activityHandlerProvider: Provider<ActivityHandler>,
        val appPrefProvider: Provider<AppPref>,
        val sessionServiceProvider: Provider<SessionService>)
    : Provider<Any> {
    /**
     * Unlike the ad helper factories, this factory takes the activity handler from a provider
     * rather than from a module field. A new service is constructed per call and returned as Any.
     */
    override fun get(): Any {
        return UserManagerServiceImpl(
                activityHandlerProvider.get(),
                appPrefProvider.get(), sessionServiceProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
