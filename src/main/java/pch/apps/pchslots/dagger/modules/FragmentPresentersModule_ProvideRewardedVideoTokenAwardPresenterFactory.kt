/*
 * Supplies the rewarded video token award presenter, which needs only the action path helper; each
 * get call reads that helper and returns a new RewardedVideoTokenAwardPresenterImpl.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardedVideoTokenAwardPresenterImpl

class FragmentPresentersModule_ProvideRewardedVideoTokenAwardPresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>) :
    Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        return RewardedVideoTokenAwardPresenterImpl(helper)
    }
}
