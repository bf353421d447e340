/*
 * Assembles the config launcher main menu presenter from an action path helper and four use cases,
 * named for menu config, setting the server, saving responses and logged exceptions. Each get call
 * reads every provider once, in constructor order, and passes the values to a new
 * ConfigLauncherMainMenuPresenterImpl.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.GetConfigLauncherMainMenuConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetSaveResponsesUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetServerUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.GetLoggedExceptionsUseCase
import pch.apps.pchslots.mvp.presenter.config_launcher.main_menu.ConfigLauncherMainMenuPresenterImpl

/**
 * Holds one provider per presenter dependency, so no value is resolved at construction, only when
 * get is called.
 */
class FragmentPresentersModule_ProvideConfigLauncherMainMenuPresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>,
    val getConfigLauncherMainMenuConfigUseCaseProvider: Provider<GetConfigLauncherMainMenuConfigUseCase>,
    val setServerUseCaseProvider: Provider<SetServerUseCase>,
    val setSaveResponsesUseCaseProvider: Provider<SetSaveResponsesUseCase>,
    val getLoggedExceptionsUseCaseProvider: Provider<GetLoggedExceptionsUseCase>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        val getConfigLauncherMainMenuConfigUseCase = getConfigLauncherMainMenuConfigUseCaseProvider.get()
        val setServerUseCase = setServerUseCaseProvider.get()
        val setSaveResponsesUseCase = setSaveResponsesUseCaseProvider.get()
        val getLoggedExceptionsUseCase = getLoggedExceptionsUseCaseProvider.get()
        // Argument order must match the presenter constructor: the helper, then the config,
        // server, save-responses and logged-exceptions use cases.
        return ConfigLauncherMainMenuPresenterImpl(helper, getConfigLauncherMainMenuConfigUseCase, setServerUseCase, setSaveResponsesUseCase, getLoggedExceptionsUseCase)
    }
}
