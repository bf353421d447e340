/*
 * Supplies a TokensStatusDropDownPresenterImpl on demand. The constructor stores the module and
 * three providers, and get() draws an action path helper, a tokens-status fetch use case and a
 * rewards URL fetch use case from them to build the presenter.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.model.use_cases.tokens_status.FetchTokensStatusUseCase
import pch.apps.pchslots.mvp.presenter.drop_down.tokens_status.TokensStatusDropDownPresenterImpl

class FragmentPresentersModule_ProvideTokensStatusDropDownPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    fetchTokensStatusUseCaseProvider: Provider<FetchTokensStatusUseCase>,
    fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
) : Provider<TokensStatusDropDownPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val fetchTokensStatusUseCaseProvider: Provider<FetchTokensStatusUseCase>
    val fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.fetchTokensStatusUseCaseProvider = fetchTokensStatusUseCaseProvider
        this.fetchRewardsUrlUseCaseProvider = fetchRewardsUrlUseCaseProvider
    }

    /**
     * Every call returns a new presenter and asks each of the three providers once, in constructor
     * order. The scoping those providers apply decides whether the dependencies are shared between
     * presenters.
     */
    override fun get(): TokensStatusDropDownPresenterImpl {
        val presenter = TokensStatusDropDownPresenterImpl(
            actionPathHelperProvider.get(),
            fetchTokensStatusUseCaseProvider.get(),
            fetchRewardsUrlUseCaseProvider.get()
        )
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
