/*
 * Produces a SweepsEntryAnimInitUseCaseImpl wired to an AppDataService and a SessionService; the
 * constructor takes app data first, so the providers are read in that order on every get call.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.entries.SweepsEntryAnimInitUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesSweepsEntryAnimInitUseCaseFactory(public val module: UseCaseModule,
    public val appDataService: Provider<AppDataService>,
    public val sessionService: Provider<SessionService>) : Provider<Any> {
  public override fun get(): Any {
    val result = SweepsEntryAnimInitUseCaseImpl(appDataService.get(), sessionService.get())
    // Throws NullPointerException with this message if result were null, so get never hands back
    // null.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
