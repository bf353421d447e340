/*
 * Supplies the rewards drop-down presenter: each get call reads the action path helper and the two
 * rewards use cases from their providers and builds a new RewardsDropDownPresenterImpl from them.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownUseCase
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardsDropDownPresenterImpl

class FragmentPresentersModule_ProvideRewardDropDownPresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>,
    val rewardsDropDownUseCaseProvider: Provider<RewardsDropDownUseCase>,
    val fetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>) :
    Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        val rewardsDropDownUseCase = rewardsDropDownUseCaseProvider.get()
        val fetchRewardsUrlUseCase = fetchRewardsUrlUseCaseProvider.get()
        // Arguments go in as the helper, the drop-down use case, then the URL-fetch use case,
        // matching the order the providers are read; the result is typed as Any.
        return RewardsDropDownPresenterImpl(helper, rewardsDropDownUseCase, fetchRewardsUrlUseCase)
    }
}
