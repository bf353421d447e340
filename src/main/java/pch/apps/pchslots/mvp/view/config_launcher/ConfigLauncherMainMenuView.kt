/*
 * View contract for the configuration launcher's main menu: a presenter pushes the loaded menu
 * configuration, the selected server and error messages to it.
 */
package pch.apps.pchslots.mvp.view.config_launcher

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.ConfigLauncherMainMenuConfig
import pch.apps.pchslots.mvp.view.View

interface ConfigLauncherMainMenuView : View {
    fun showData(config: ConfigLauncherMainMenuConfig)

    fun showSelectedServer(server: Server)
    fun showExceptionDialog(errorMessage: String)
}
