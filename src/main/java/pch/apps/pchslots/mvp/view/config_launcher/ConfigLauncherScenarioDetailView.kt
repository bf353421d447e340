/*
 * View contract for a scenario detail screen that receives its detail configuration and can show
 * or hide a black mask over it.
 */
package pch.apps.pchslots.mvp.view.config_launcher

import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.ScenarioDetailsConfig
import pch.apps.pchslots.mvp.view.View

interface ConfigLauncherScenarioDetailView : View {

    fun showScenarioDetails(config: ScenarioDetailsConfig)

    fun showBlackMask()
    fun hideBlackMask()
}
