/*
 * Returns whatever the module's providesMyTrueTime yields on each get, throwing
 * NullPointerException when it is null.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

class ApplicationModule_ProvidesMyTrueTimeFactory(
    @JvmField val module: ApplicationModule
) : Provider<Any> {
  override fun get(): Any {
    return module.providesMyTrueTime()
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
