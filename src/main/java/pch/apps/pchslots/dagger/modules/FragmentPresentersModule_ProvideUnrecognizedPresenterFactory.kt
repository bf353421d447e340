/*
 * Supplies an UnrecognizedPresenterImpl on demand, built from an action path helper and a log
 * service drawn from the stored providers each time get() runs.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.presenter.unrecognized.UnrecognizedPresenterImpl

class FragmentPresentersModule_ProvideUnrecognizedPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    logServiceProvider: Provider<LogService>
) : Provider<UnrecognizedPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val logServiceProvider: Provider<LogService>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.logServiceProvider = logServiceProvider
    }

    /**
     * No presenter is cached: every call constructs a new one, with the action path helper passed
     * first and the log service second.
     */
    override fun get(): UnrecognizedPresenterImpl {
        val presenter = UnrecognizedPresenterImpl(
            actionPathHelperProvider.get(),
            logServiceProvider.get()
        )
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
