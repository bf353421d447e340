/*
 * Supplies a new LaunchPresenterImpl on every get() call, built from whatever the action-path
 * helper and app-data providers return at that moment. The result is typed as Any, so a caller
 * must cast it to the presenter type it expects.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.presenter.LaunchPresenterImpl

class PresentersModule_ProvidesLaunchPresenterFactory(
    @JvmField val module: PresentersModule,
    @JvmField val pathHelperProvider: Provider<ActionPathHelper>,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
) : Provider<Any> {
    override fun get(): Any {
        val presenter = LaunchPresenterImpl(
            pathHelperProvider.get(),
            appDataServiceProvider.get(),
        )
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method")
        return presenter
    }
}
