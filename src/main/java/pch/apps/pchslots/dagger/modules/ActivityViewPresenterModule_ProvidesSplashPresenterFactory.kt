/*
 * Supplies OldSplashPresenterImpl as a javax.inject.Provider. The presenter is built from an
 * action path helper, app preferences, app data, and the logging, session and user-manager
 * services. It also receives use cases for signing out and for caching user-agent data, each taken
 * from its own provider.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.analytics.UserManagerService
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.mvp.model.use_cases.user_agent.CacheUserAgentDataUseCase
import pch.apps.pchslots.mvp.presenter.splash.OldSplashPresenterImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ActivityViewPresenterModule_ProvidesSplashPresenterFactory(
        val activityViewPresenterModule: ActivityViewPresenterModule,
        val actionPathHelperProvider: Provider<ActionPathHelper>,
        val appPrefProvider: Provider<AppPref>,
        val appDataServiceProvider: Provider<AppDataService>,
        val logServiceProvider: Provider<LogService>,
        val sessionServiceProvider: Provider<SessionService>,
        val userManagerServiceProvider: Provider<UserManagerService>,
        val signOutUseCaseProvider: Provider<SignOutUseCase>,
        val cacheUserAgentDataUseCaseProvider: Provider<CacheUserAgentDataUseCase>)
    : Provider<Any> {
    /**
     * Each call yields a separate presenter and calls every dependency provider once, in the order
     * listed. The result is typed Any, which leaves the cast to the caller.
     */
    override fun get(): Any {
        return OldSplashPresenterImpl(
                actionPathHelperProvider.get(),
                appPrefProvider.get(), appDataServiceProvider.get(),
                logServiceProvider.get(), sessionServiceProvider.get(),
                userManagerServiceProvider.get(), signOutUseCaseProvider.get(),
                cacheUserAgentDataUseCaseProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
