/*
 * Supplies a UserLevelDropDownPresenterImpl on demand. The constructor stores the module plus
 * providers for the action path helper, the level fetch use case and the rewards URL fetch use
 * case, and get() resolves all three to build a presenter.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level.FetchLevelUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.presenter.drop_down.user_level.UserLevelDropDownPresenterImpl

class FragmentPresentersModule_ProvideUserLevelDropDownPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    fetchLevelUseCaseProvider: Provider<FetchLevelUseCase>,
    fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
) : Provider<UserLevelDropDownPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val fetchLevelUseCaseProvider: Provider<FetchLevelUseCase>
    val fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.fetchLevelUseCaseProvider = fetchLevelUseCaseProvider
        this.fetchRewardsUrlUseCaseProvider = fetchRewardsUrlUseCaseProvider
    }

    /**
     * Every call makes a new presenter and calls each provider's get() once, in the order action
     * path helper, level use case, rewards URL use case, which is the presenter's parameter order.
     * Whether the returned dependencies are shared is up to those providers.
     */
    override fun get(): UserLevelDropDownPresenterImpl {
        val presenter = UserLevelDropDownPresenterImpl(
            actionPathHelperProvider.get(),
            fetchLevelUseCaseProvider.get(),
            fetchRewardsUrlUseCaseProvider.get()
        )
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
