/*
 * Produces a ServerConfigImpl built around the app preference object. Every get() takes the
 * current AppPref from its provider, builds a new config object around it, and returns it as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.server_config.ServerConfigImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class `StorageModule_ProvidesServerConfig$app_prodBuildReleaseModulesReleaseFactory`(
    @JvmField val module: StorageModule,
    @JvmField val appPrefProvider: Provider<AppPref>,
): Provider<Any> {
    override fun get(): Any {
        val serverConfig = ServerConfigImpl(appPrefProvider.get())
        Preconditions.checkNotNull(serverConfig, "Cannot return null from a non-@Nullable @Provides method")
        return serverConfig
    }
}
