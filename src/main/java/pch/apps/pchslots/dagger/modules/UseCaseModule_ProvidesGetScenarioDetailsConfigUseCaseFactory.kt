/*
 * Builds a GetScenarioDetailsConfigUseCaseImpl on demand as a javax.inject Provider: the
 * constructor only stores the module and a ConfigLauncherService provider, and each get() pulls a
 * service from that provider and wraps it in a new use case.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.GetScenarioDetailsConfigUseCaseImpl

class UseCaseModule_ProvidesGetScenarioDetailsConfigUseCaseFactory(module: UseCaseModule, configLauncherService: Provider<ConfigLauncherService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val configLauncherService: Provider<ConfigLauncherService>

    init {
        this.module = module
        this.configLauncherService = configLauncherService
    }

    /**
     * The return type is Any, so callers must cast the result, and no instance is cached, so each
     * call returns a separate use case.
     */
    override fun get(): Any {
        val configLauncher: ConfigLauncherService = configLauncherService.get()
        val impl = GetScenarioDetailsConfigUseCaseImpl(configLauncher)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
