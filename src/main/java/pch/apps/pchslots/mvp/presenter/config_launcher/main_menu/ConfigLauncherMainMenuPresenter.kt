/*
 * Declares what the config-launcher main-menu view can ask of its presenter: toggling saved
 * responses, choosing a server, loading the menu and logged exceptions.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.main_menu

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherMainMenuView

interface ConfigLauncherMainMenuPresenter: Presenter<ConfigLauncherMainMenuView> {
    fun setSaveResponses(save: Boolean)
    fun setServer(server: Server)
    fun onCreate()

    fun loadLoggedExceptions()
}
