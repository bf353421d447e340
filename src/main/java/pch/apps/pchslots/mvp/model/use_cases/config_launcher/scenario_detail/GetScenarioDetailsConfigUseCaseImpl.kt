/*
 * Joins a scenario's endpoint list, fetched asynchronously, with its name, read synchronously from
 * the same service, into one ScenarioDetailsConfig.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario

class GetScenarioDetailsConfigUseCaseImpl(private val configLauncherService: ConfigLauncherService) : GetScenarioDetailsConfigUseCase {

    /**
     * The name is looked up inside map, only after the endpoints arrive. An error from
     * getScenarioEndpoints skips the lookup and fails the Single.
     */
    override fun getScenarioConfig(scenario: Scenario): Single<ScenarioDetailsConfig> =
            configLauncherService.getScenarioEndpoints(scenario)
                    .map { endpoints -> ScenarioDetailsConfig(configLauncherService.getScenarioName(scenario), endpoints) }
}
