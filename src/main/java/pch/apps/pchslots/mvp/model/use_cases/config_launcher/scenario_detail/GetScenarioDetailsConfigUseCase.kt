/*
 * Declares loading a Scenario's detail config, emitted once as an RxJava 2 Single or an error.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario

/** A scenario's name and endpoints with their mock flags. */
interface GetScenarioDetailsConfigUseCase {
    fun getScenarioConfig(scenario: Scenario): Single<ScenarioDetailsConfig>
}
