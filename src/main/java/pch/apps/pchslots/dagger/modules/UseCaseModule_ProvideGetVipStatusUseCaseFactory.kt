/*
 * Supplies a GetVipStatusUseCaseImpl wired with a SessionService and a VipService, each pulled
 * from its provider during get().
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.GetVipStatusUseCaseImpl

class UseCaseModule_ProvideGetVipStatusUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val vipServiceProvider: Provider<VipService>
) : Provider<Any> {
    override fun get(): Any {
        // Each get() repeats both provider lookups and the construction; callers that want one
        // shared use case must keep the returned object themselves.
        val impl = GetVipStatusUseCaseImpl(
            sessionServiceProvider.get(),
            vipServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
