/*
 * Supplies the advertising-id helper. Each get asks the Application provider for an Application
 * and passes it to the module's providesAdvertisingIdClientHelper, throwing NullPointerException
 * if the module returns null.
 */
package pch.apps.pchslots.dagger.modules

import android.app.Application

import javax.inject.Provider

class `ApplicationModule_ProvidesAdvertisingIdClientHelper$app_prodBuildReleaseModulesReleaseFactory`(
    @JvmField val module: ApplicationModule,
    @JvmField val applicationProvider: Provider<Application>
) : Provider<Any> {
  override fun get(): Any {
    return module.providesAdvertisingIdClientHelper(applicationProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
