/*
 * Turns a click into one main menu action picked by a fixed index: 0 to 2 set the PROD, QA or
 * STAGING server, 3 loads logged exceptions, and 4 asks the host listener to open the APP_START
 * scenario. The fragment, typed Any, is cast on every click. Any index outside 0 to 4 throws
 * NullPointerException.
 */
package pch.apps.pchslots.ui.config_launcher

import android.view.View
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server

/** Instances of this generic class transform generic View clicks to particular click callbacks specified by the BUTTON indexes. */
class MenuButtonClickListener(private val index: Int,
                              private val fragment: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> (fragment as ConfigLauncherMainMenuFragment).configPresenter.setServer(Server.PROD)
            1 -> (fragment as ConfigLauncherMainMenuFragment).configPresenter.setServer(Server.QA)
            2 -> (fragment as ConfigLauncherMainMenuFragment).configPresenter.setServer(Server.STAGING)
            3 -> (fragment as ConfigLauncherMainMenuFragment).configPresenter.loadLoggedExceptions()
            4 -> (fragment as ConfigLauncherMainMenuFragment).mListener?.scenarioDetailBtnClicked(Scenario.APP_START)

            else -> throw NullPointerException()
        }
    }
}
