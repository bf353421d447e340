/*
 * Hosts the configuration launcher screen. On creation it loads the main menu fragment into one
 * container, and it adds the scenario detail fragment when the menu reports a scenario click. The
 * host resolves both fragments through the tag strings that createFragment switches on. A floating
 * button restarts the app by starting AppRestartService and then ending the process. Errors show
 * as dialogs, with text taken from resourceHandler.
 */
package pch.apps.pchslots.ui.config_launcher

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlin.system.exitProcess
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherView
import pch.apps.pchslots.services.AppRestartService
import pch.apps.pchslots.ui.base.BaseActivity
import pch.apps.pchslots.utils.cons.Constants

class ConfigLauncherActivity : BaseActivity<ConfigLauncherView>(),
        ConfigLauncherView,
        ConfigLauncherMainMenuFragment.ConfigLauncherMainMenuFragmentListener {


    /**
     * Filled by inject(); it is used only by the two showError overloads to turn an error code
     * into dialog text.
     */
    @Inject
    lateinit var resourceHandler: ResourceHandler
    override fun getPresenterView(): ConfigLauncherView = this
    override fun getLayoutId(): Int = R.layout.a_config_launcher
    /**
     * The activity has no presenter of its own; the presenter work happens inside the main menu
     * fragment.
     */
    override fun getPresenter(): Presenter<ConfigLauncherView>? = null


    /**
     * Returns null for any tag other than the two handled here. The main menu ignores the bundle,
     * while the detail fragment receives it as its arguments.
     */
    override fun createFragment(tag: String, bundle: Bundle?): Fragment? {
        var fragment: Fragment? = null

        when (tag) {

            "MAIN_MENU_FRAGMENT" -> fragment = ConfigLauncherMainMenuFragment()
            "SCENARIO_DETAIL_FRAGMENT" -> {
                fragment = ConfigLauncherScenarioDetailFragment()
                fragment.setArguments(bundle)
            }

        }

        return fragment
    }


    override fun inject(component: ActivityInjectorComponent) {
        component.injectConfigLauncherActivity(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes onCreate throw if a_config_launcher lacks this button.
        val launchBtn = findViewById<FloatingActionButton>(R.id.configLauncherLaunchBtn)!!
        launchBtn.setOnClickListener{
            restartApp()
        }

        // The "MAIN_MENU_FRAGMENT" tag must match the branch in createFragment, or no fragment is
        // built.
        loadFragment(R.id.mainContainerFrame, "", "MAIN_MENU_FRAGMENT", false, null)
    }




    /**
     * The restart service is requested before finishAffinity and exitProcess(0) run, because
     * nothing after exitProcess executes.
     */
    fun restartApp(){
        val intent = Intent(this, AppRestartService::class.java)
        startService(intent)

        finishAffinity() // Finishes all activities.
        exitProcess(0)
    }


    override fun scenarioDetailBtnClicked(scenario: Scenario) {
        val bundle = Bundle()
        // The detail fragment reads the scenario's int value under the "SCENARIO_EXTRA" key. This
        // call passes true where the initial main menu load passes false.
        bundle.putInt("SCENARIO_EXTRA", scenario.value)
        loadFragment(R.id.mainContainerFrame, "", "SCENARIO_DETAIL_FRAGMENT", true, bundle)
    }



    override fun showError(codeID: Int) {
        BasicDialogFactory.createDialog(this, "", resourceHandler.getString(codeID)).show()
    }

    override fun showError(codeID: Int, optionLabel: String, callback: () -> Unit) {
        // Chooses the icon by code: NETWORK_ERROR's code gets the cloud drawable, and every other
        // code gets the check mark.
        BasicDialogFactory.createDialog(this, "", resourceHandler.getString(codeID), if(codeID == Constants.ERRORS.NETWORK_ERROR.code) R.drawable.cloud else R.drawable.check_mark, optionLabel, callback).show()
    }




}
