/*
 * Supplies a UserLevelUpDropDownPresenterImpl on demand. The constructor stores the module plus
 * providers for the action path helper, the level-up use case and the rewards URL fetch use case,
 * and get() resolves all three to build a presenter.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.presenter.drop_down.user_level_up.UserLevelUpDropDownPresenterImpl

class FragmentPresentersModule_ProvideUserLevelUpDropDownPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    levelUpUseCaseProvider: Provider<LevelUpUseCase>,
    fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
) : Provider<UserLevelUpDropDownPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val levelUpUseCaseProvider: Provider<LevelUpUseCase>
    val fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.levelUpUseCaseProvider = levelUpUseCaseProvider
        this.fetchRewardsUrlUseCaseProvider = fetchRewardsUrlUseCaseProvider
    }

    /**
     * Every call makes a new presenter and calls each provider's get() once, in the order action
     * path helper, level-up use case, rewards URL use case, matching the presenter's parameters.
     * Whether those dependencies are shared is up to the providers.
     */
    override fun get(): UserLevelUpDropDownPresenterImpl {
        val presenter = UserLevelUpDropDownPresenterImpl(
            actionPathHelperProvider.get(),
            levelUpUseCaseProvider.get(),
            fetchRewardsUrlUseCaseProvider.get()
        )
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
