/*
 * Shows a debug menu with environment buttons, an error log button, a save-responses checkbox, a
 * scenario-detail button and an ad toggle. Environment, log and scenario clicks go through
 * MenuButtonClickListener, either to configPresenter or to the host activity through mListener.
 * The presenter answers through showData, showSelectedServer and showExceptionDialog. The fragment
 * keeps two pieces of state: mSelectedServerBtn remembers which button is highlighted, and
 * mIgnoreCheckboxes mutes the checkbox callback while showData sets the checkbox itself. onAttach
 * sets mListener, and onActivityCreated calls configPresenter.onCreate() before wiring the click
 * listeners.
 */
package pch.apps.pchslots.ui.config_launcher

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import javax.inject.Inject
import javax.inject.Named
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.ExceptionListDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.ConfigLauncherMainMenuConfig
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.config_launcher.main_menu.ConfigLauncherMainMenuPresenter
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherMainMenuView
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.base.BaseFragment
import timber.log.Timber

class ConfigLauncherMainMenuFragment : BaseFragment<ConfigLauncherMainMenuView, FragmentInjectorComponent>(), ConfigLauncherMainMenuView {


    /**
     * Holds the button currently highlighted. It is null before the first showSelectedServer call
     * and after LOCAL is selected.
     */
    private var mSelectedServerBtn: AnimatedButton? = null
    override fun getPresenterView(): ConfigLauncherMainMenuView = this
    override val layoutId: Int = R.layout.f_config_launcher_main_menu

    /**
     * True only for the short span in showData when the checkbox is set in code, so that change is
     * not sent back to the presenter.
     */
    private var mIgnoreCheckboxes: Boolean = false
    /**
     * Kept internal so MenuButtonClickListener can reach it. It is null before attach, after
     * detach, or when the host does not implement the interface; in those cases the index 4 click
     * does nothing.
     */
    internal var mListener: ConfigLauncherMainMenuFragmentListener? = null

    /**
     * The qualifier picks the presenter binding named "configPresenter".
     */
    @Inject
    @field:Named("configPresenter")
    lateinit var configPresenter: ConfigLauncherMainMenuPresenter
    override fun getPresenter(): Presenter<ConfigLauncherMainMenuView> = configPresenter

    @Inject lateinit var resourceHandler: ResourceHandler


    @Inject
    lateinit var preferences: AppPref

    override fun useButterKnife(): Boolean = false

    /**
     * Implemented by the host activity, which opens the scenario detail screen.
     */
    interface ConfigLauncherMainMenuFragmentListener {
        fun scenarioDetailBtnClicked(scenario: Scenario)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        configPresenter.onCreate()

        /* ENVIRONMENTS */
        requireView().findViewById<AnimatedButton>(R.id.configLauncherMainMenuProdBtn)!!.setOnClickListener(MenuButtonClickListener(0, this))
        // These indexes must match the when in MenuButtonClickListener.onClick; for example, index
        // 1 sets Server.QA.
        requireView().findViewById<AnimatedButton>(R.id.configLauncherMainMenuQABtn)!!.setOnClickListener(MenuButtonClickListener(1, this))
        requireView().findViewById<AnimatedButton>(R.id.configLauncherMainMenuStagingBtn)!!.setOnClickListener(MenuButtonClickListener(2, this))
        requireView().findViewById<AnimatedButton>(R.id.configLauncherMainMenuErrorLogBtn)!!.setOnClickListener(MenuButtonClickListener(3, this))

        /* APP SETTINGS */
        requireView().findViewById<CheckBox>(R.id.configLauncherMainMenuSaveResponsesCB)!!.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean -> if (!mIgnoreCheckboxes) configPresenter.setSaveResponses(isChecked) }

        /* SCENARIO DETAIL FRAGMENT */
        requireView().findViewById<AnimatedButton>(R.id.configLauncherMainMenuAppLoadBtn)!!.setOnClickListener(MenuButtonClickListener(4, this))

        /* AD TOGGLE BUTTON */
        val btnAdToggle = requireView().findViewById<AnimatedButton>(R.id.btnAdToggle)!!
        // The label names the action a click will take, so it reads "Enable Ads" while disableAds
        // is true.
        btnAdToggle.text = if (preferences.disableAds) "Enable Ads" else "Disable Ads"

        btnAdToggle.setOnClickListener(View.OnClickListener {
            // Flips the stored preference and keeps the toast and label in step. For example, with
            // disableAds true, a click stores false, shows "Ad is enabled" and sets the label to
            // "Disable Ads".
            if (preferences.disableAds) {
                preferences.disableAds = false
                Toast.makeText(btnAdToggle.context, "Ad is enabled", Toast.LENGTH_LONG).show()
                btnAdToggle.text = "Disable Ads"
            } else {
                preferences.disableAds = true
                Toast.makeText(btnAdToggle.context, "Ad is disabled", Toast.LENGTH_LONG).show()
                btnAdToggle.text = "Enable Ads"
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // If the host does not implement the listener, the cast throws. The exception is
            // caught and only logged, which leaves mListener null.
            mListener = context as ConfigLauncherMainMenuFragmentListener
        }
        catch (e: Exception) {
            Timber.d("Activity must implement ConfigLauncherMainMenuFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Dropping the reference keeps the detached activity from being held.
        mListener = null
    }


    override fun showData(config: ConfigLauncherMainMenuConfig) {
        // The debug_info resource takes six format arguments in this exact order.
        val info = resources.getString(R.string.debug_info, config.username, config.email, config.currentServer, config.appVersion, config.platform, config.clientVersion)
        requireView().findViewById<TextView>(R.id.configLauncherMainMenuInfoTV)!!.text = info
        // The flag brackets the programmatic check so the listener set in onActivityCreated skips
        // setSaveResponses.
        mIgnoreCheckboxes = true
        // Uses ?. here, so a missing checkbox is skipped, while the other view lookups use !! and
        // throw.
        requireView().findViewById<CheckBox>(R.id.configLauncherMainMenuSaveResponsesCB)?.isChecked = config.appSettings.shouldSaveServerResponses

        mIgnoreCheckboxes = false
        showSelectedServer(config.appSettings.selectedServer)
    }

    override fun showExceptionDialog(content: String) {

        // An empty log shows a short toast instead of an empty dialog.
        if(content.isEmpty()) Toast.makeText(context, "There are no exceptions!", Toast.LENGTH_SHORT).show()
        else ExceptionListDialog(requireActivity(), content).show()

    }





    override fun showError(codeID: Int) {
        // Nothing is shown if the helper returns null or a wrapper without a popup.
        createErrorWrapper(this, resourceHandler, codeID)?.popup?.show()
    }

    override fun showError(codeID: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, codeID, optionLabel, callback)?.popup?.show()
    }

    /**
     * First resets the old button to the plain background, then highlights the new one. LOCAL maps
     * to no button, so after it nothing stays highlighted.
     */
    override fun showSelectedServer(server: Server) {
        // remove the previous button background (if any)
        mSelectedServerBtn?.setBackgroundResource(R.drawable.background_rounded_corner_small)

        // set the NEW button background
        val btn: AnimatedButton?  = when(server) {
            Server.QA -> requireView().findViewById(R.id.configLauncherMainMenuQABtn)
            Server.STAGING -> requireView().findViewById(R.id.configLauncherMainMenuStagingBtn)
            Server.PROD -> requireView().findViewById(R.id.configLauncherMainMenuProdBtn)
            Server.LOCAL -> null
        }

        // save the new button
        mSelectedServerBtn = btn

        // SELECTED SERVER BUTTON highlight
        mSelectedServerBtn?.setBackgroundResource(R.drawable.background_rounded_corner_small_selected)

    }


    /**
     * The fragment component comes from the activity's component, so the activity must be injected
     * first.
     */
    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent  = activityComponent.getFragmentInjector()
    override fun inject(component: FragmentInjectorComponent) {
        component.injectConfigLauncherMainMenuFragment(this)
    }



}
