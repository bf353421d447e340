/*
 * Supplies a VipStatusPresenterImpl on demand from an action path helper and a VIP service, both
 * drawn from providers stored by the constructor.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.presenter.drop_down.vip.VipStatusPresenterImpl

class FragmentPresentersModule_ProvideVipStatusPresenterFactory(
    module: FragmentPresentersModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    vipServiceProvider: Provider<VipService>
) : Provider<VipStatusPresenterImpl> {
    val module: FragmentPresentersModule
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val vipServiceProvider: Provider<VipService>
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.vipServiceProvider = vipServiceProvider
    }

    /**
     * Each call resolves both providers once and builds a fresh presenter, so no presenter is
     * reused across calls.
     */
    override fun get(): VipStatusPresenterImpl {
        val presenter = VipStatusPresenterImpl(actionPathHelperProvider.get(), vipServiceProvider.get())
        // checkNotNull returns the presenter unchanged when it is non-null.
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
