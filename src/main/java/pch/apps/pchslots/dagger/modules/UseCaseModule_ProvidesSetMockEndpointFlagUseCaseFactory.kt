/*
 * Creates SetMockEndpointFlagUseCaseImpl instances for injection, each holding the
 * ConfigLauncherService that the stored provider supplies at the moment get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.SetMockEndpointFlagUseCaseImpl

class UseCaseModule_ProvidesSetMockEndpointFlagUseCaseFactory(module: UseCaseModule, configLauncherService: Provider<ConfigLauncherService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val configLauncherService: Provider<ConfigLauncherService>

    init {
        this.module = module
        this.configLauncherService = configLauncherService
    }

    /**
     * No caching: every call resolves configLauncherService again and constructs a fresh use case,
     * so two calls never return the same use case object.
     */
    override fun get(): Any {
        val configLauncher: ConfigLauncherService = configLauncherService.get()
        val impl = SetMockEndpointFlagUseCaseImpl(configLauncher)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
