/*
 * Pairs a scenario name with its list of Endpoint values as one immutable value.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint

data class ScenarioDetailsConfig(
    val name: String,
    val endpoints: List<Endpoint>
)
