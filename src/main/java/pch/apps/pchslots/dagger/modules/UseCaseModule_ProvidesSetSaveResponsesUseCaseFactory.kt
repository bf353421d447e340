/*
 * Builds a SetSaveResponsesUseCaseImpl on demand: each get call pulls a ConfigLauncherService from
 * its provider and wraps it in a new use-case instance, returned as Any so the caller must cast
 * it.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetSaveResponsesUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesSetSaveResponsesUseCaseFactory(public val module: UseCaseModule,
    public val configLauncherService: Provider<ConfigLauncherService>) : Provider<Any> {
  public override fun get(): Any {
    val result = SetSaveResponsesUseCaseImpl(configLauncherService.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
