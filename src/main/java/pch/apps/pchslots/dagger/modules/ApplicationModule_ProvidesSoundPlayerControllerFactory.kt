/*
 * Each get takes an AppPref from its provider and passes it to the module's
 * providesSoundPlayerController. A null result from the module throws NullPointerException rather
 * than being returned.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ApplicationModule_ProvidesSoundPlayerControllerFactory(
    @JvmField val module: ApplicationModule,
    @JvmField val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  override fun get(): Any {
    return module.providesSoundPlayerController(appPrefProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
