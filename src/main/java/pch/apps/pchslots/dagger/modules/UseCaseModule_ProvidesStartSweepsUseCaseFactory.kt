/*
 * Assembles a StartSweepsUseCaseImpl from five services (session, sweep, log, app data and user
 * details), each drawn from its provider only when get runs. The providers are stored at
 * construction, so this factory can exist before any of those services are created.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.entries.StartSweepsUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesStartSweepsUseCaseFactory(public val module: UseCaseModule,
    public val sessionService: Provider<SessionService>,
    public val sweepService: Provider<SweepService>,
    public val logService: Provider<LogService>,
    public val appDataService: Provider<AppDataService>,
    public val userDetailsService: Provider<UserDetailsService>) : Provider<Any> {
  public override fun get(): Any {
    // Each get queries all five providers in argument order and returns a new use case; whether
    // the services inside are shared across calls depends on how those providers are scoped.
    val result = StartSweepsUseCaseImpl(sessionService.get(), sweepService.get(), logService.get(),
        appDataService.get(), userDetailsService.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
