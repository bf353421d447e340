/*
 * Returns the module's providesApplication result on each get, throwing NullPointerException when
 * that result is null.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

class ApplicationModule_ProvidesApplicationFactory(
    @JvmField val module: ApplicationModule
) : Provider<Any> {
  override fun get(): Any {
    return module.providesApplication()
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
