/*
 * Declares what the scenario-detail view can ask of its presenter: loading a scenario's details
 * and switching the mock flag on one endpoint or on all of them at once.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.scenario_detail

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherScenarioDetailView

interface ScenarioDetailPresenter: Presenter<ConfigLauncherScenarioDetailView> {
    fun loadScenarioDetails(scenario: Scenario)
    fun setMockEndpoint(endpoint: Endpoint, useMock: Boolean)
    fun setAllMockEndpoints(useMock: Boolean)
}
