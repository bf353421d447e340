/*
 * Chains two providers: each get asks the SoundPlayerController provider for a controller and
 * passes it to the module's providesSoundPoolPlayer. It throws NullPointerException if the module
 * returns null.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.libraries.ui.widgets.sound.SoundPlayerController

class ApplicationModule_ProvidesSoundPoolPlayerFactory(
    @JvmField val module: ApplicationModule,
    @JvmField val soundPlayerControllerProvider: Provider<SoundPlayerController>
) : Provider<Any> {
  override fun get(): Any {
    return module.providesSoundPoolPlayer(soundPlayerControllerProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
