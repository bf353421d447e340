/*
 * Supplies a SetServerUseCaseImpl backed by AppPref; every get call asks the AppPref provider for
 * a value and builds a new use case around it.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetServerUseCaseImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import javax.inject.Provider

public class UseCaseModule_ProvidesSetServerUseCaseFactory(public val module: UseCaseModule,
    public val appPref: Provider<AppPref>) : Provider<Any> {
  public override fun get(): Any {
    // Nothing is cached, so each call returns a distinct instance.
    val result = SetServerUseCaseImpl(appPref.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
