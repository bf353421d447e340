/*
 * Supplies ActionPathHelperImpl through the javax.inject.Provider contract, building it from an
 * AppDataService and an ActionControllerFactory, each taken from its own provider.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelperImpl
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService

class ActionPathModule_ProvideActionPathHelperFactory(
        val actionPathModule: ActionPathModule,
        val appDataProvider: Provider<AppDataService>,
        val actionControllerFactoryProvider: Provider<ActionControllerFactory>)
    : Provider<Any> {
    /**
     * Builds a new helper on every call and asks both dependency providers again each time. The
     * result is typed Any, so the caller must cast it.
     */
    override fun get(): Any {
        return ActionPathHelperImpl(
                appDataProvider.get(), actionControllerFactoryProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
