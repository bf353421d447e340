/*
 * Supplies a TilesSubscreenPresenterImpl on demand. The constructor keeps the module and three
 * dependency providers. Each get() call pulls one value from each provider and passes them to a
 * new presenter, in the order app data, session, action path helper.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.presenter.TilesSubscreenPresenterImpl

class FragmentPresentersModule_ProvideTilesSubscreenPresenterFactory(
    module: FragmentPresentersModule,
    appDataServiceProvider: Provider<AppDataService>,
    sessionServiceProvider: Provider<SessionService>,
    actionPathHelperProvider: Provider<ActionPathHelper>
) : Provider<TilesSubscreenPresenterImpl> {
    val module: FragmentPresentersModule
    val appDataServiceProvider: Provider<AppDataService>
    val sessionServiceProvider: Provider<SessionService>
    val actionPathHelperProvider: Provider<ActionPathHelper>
    init {
        this.module = module
        this.appDataServiceProvider = appDataServiceProvider
        this.sessionServiceProvider = sessionServiceProvider
        this.actionPathHelperProvider = actionPathHelperProvider
    }

    /**
     * Builds a new presenter on every call rather than caching one, so repeated get() calls return
     * distinct presenter objects.
     */
    override fun get(): TilesSubscreenPresenterImpl {
        val presenter = TilesSubscreenPresenterImpl(
            appDataServiceProvider.get(),
            sessionServiceProvider.get(),
            actionPathHelperProvider.get()
        )
        // checkNotNull hands back the presenter unchanged when it is non-null.
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
