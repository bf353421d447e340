package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.VipIconClickUseCaseImpl

/**
 * Creates a VipIconClickUseCaseImpl each time get() is called from a VipService, a SessionService,
 * a UserDetailsService and a LogService taken from their providers. The result is returned as Any
 * and a new instance is made per call.
 */
class UseCaseModule_ProvideVipIconClickUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val vipServiceProvider: Provider<VipService>,
    private val sessionServiceProvider: Provider<SessionService>,
    private val userDetailsServiceProvider: Provider<UserDetailsService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val vipService: VipService = vipServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        val userDetailsService: UserDetailsService = userDetailsServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        // vipService is fetched first but goes second to the constructor, after sessionService.
        // The remaining two arguments keep their fetch order.
        val impl = VipIconClickUseCaseImpl(sessionService, vipService, userDetailsService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
