/*
 * Builds the config launcher's scenario detail presenter from an action path helper, a use case
 * that gets the scenario details config and one that sets the mock endpoint flag. The providers
 * are read on every get call, so each call returns a fresh presenter.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.GetScenarioDetailsConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.SetMockEndpointFlagUseCase
import pch.apps.pchslots.mvp.presenter.config_launcher.scenario_detail.ScenarioDetailPresenterImpl

class FragmentPresentersModule_ProvideScenarioDetailPresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>,
    val getScenarioDetailsConfigUseCaseProvider: Provider<GetScenarioDetailsConfigUseCase>,
    val setMockEndpointFlagUseCaseProvider: Provider<SetMockEndpointFlagUseCase>) :
    Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        val getScenarioDetailsConfigUseCase = getScenarioDetailsConfigUseCaseProvider.get()
        val setMockEndpointFlagUseCase = setMockEndpointFlagUseCaseProvider.get()
        // Arguments go in constructor order: the helper, the config use case, then the mock
        // endpoint flag use case.
        return ScenarioDetailPresenterImpl(helper, getScenarioDetailsConfigUseCase, setMockEndpointFlagUseCase)
    }
}
