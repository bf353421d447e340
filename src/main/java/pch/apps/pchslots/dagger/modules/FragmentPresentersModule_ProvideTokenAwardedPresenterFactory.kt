/*
 * Supplies a TokenAwardedPresenterImpl on demand. The constructor stores the module with providers
 * for the action path helper and the session service, and each get() resolves both providers to
 * build a presenter.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.presenter.drop_down.token.TokenAwardedPresenterImpl

class FragmentPresentersModule_ProvideTokenAwardedPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    sessionServiceProvider: Provider<SessionService>
) : Provider<TokenAwardedPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val sessionServiceProvider: Provider<SessionService>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.sessionServiceProvider = sessionServiceProvider
    }

    /**
     * Each call creates a fresh presenter, and the argument order, action path helper then session
     * service, follows the presenter's constructor.
     */
    override fun get(): TokenAwardedPresenterImpl {
        val presenter = TokenAwardedPresenterImpl(
            actionPathHelperProvider.get(),
            sessionServiceProvider.get()
        )
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
