/*
 * Shows one scenario's endpoints and lets the user choose which of them are mocked. Once the
 * activity exists, the scenario number from the arguments is handed to the presenter, which
 * answers by calling showScenarioDetails. That call fills the header checkbox and a RecyclerView
 * backed by EndpointListAdapter. Toggling the header sends setAllMockEndpoints, and toggling a row
 * comes back through endpointMockCBchanged as setMockEndpoint. The presenter can also raise or
 * drop the black mask over the screen through showBlackMask and hideBlackMask.
 */
package pch.apps.pchslots.ui.config_launcher

import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.ScenarioDetailsConfig
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.config_launcher.scenario_detail.ScenarioDetailPresenter
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherScenarioDetailView
import pch.apps.pchslots.ui.base.BaseFragment

class ConfigLauncherScenarioDetailFragment : BaseFragment<ConfigLauncherScenarioDetailView, FragmentInjectorComponent>(),
        ConfigLauncherScenarioDetailView,
        EndpointListAdapter.EndpointListAdapterListener {

    /**
     * True only while showScenarioDetails sets the header checkbox itself, so the header listener
     * returns early instead of treating that change as a user toggle.
     */
    private var mIgnoreCheckboxes = false

    override fun getPresenterView(): ConfigLauncherScenarioDetailView = this

    override val layoutId: Int
        get() = R.layout.f_config_launcher_scenario_detail

    @Inject
    lateinit var scenarioDetailPresenter: ScenarioDetailPresenter

    override fun getPresenter(): Presenter<ConfigLauncherScenarioDetailView> = scenarioDetailPresenter

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectConfigLauncherScenarioDetailFragment(this)
    }

    override fun showError(errorId: Int) {

    }

    override fun showError(errorId: Int, optionLabel: String, callback: () -> Unit) {

    }

    override fun showBlackMask() {
        this.requireView().findViewById<View>(R.id.scenarioDetailBlackMask)!!.visibility = View.VISIBLE
    }

    override fun hideBlackMask() {
        this.requireView().findViewById<View>(R.id.scenarioDetailBlackMask)!!.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing arguments bundle or a missing key both give -1. If Scenario.fromValue yields
        // null for the value, no details are requested and the list stays empty.
        Scenario.fromValue(arguments?.getInt(SCENARIO_EXTRA, -1) ?: -1)?.let { scenario ->
            scenarioDetailPresenter.loadScenarioDetails(scenario)
        }

        // The mask swallows all touches while it is shown
        this.requireView().
                findViewById<View>(R.id.scenarioDetailBlackMask)!!.
                setOnTouchListener { _, _ ->
                    return@setOnTouchListener true
                }

        this.requireView().findViewById<CheckBox>(R.id.scenarioDetailNameCB)!!.
                setOnCheckedChangeListener { _, _ ->
                    if (mIgnoreCheckboxes) return@setOnCheckedChangeListener

                    // The header's current checked state goes to the presenter as the new mock
                    // flag for every endpoint at once.
                    requireView().
                            findViewById<CheckBox>(R.id.scenarioDetailNameCB)!!.
                            apply{scenarioDetailPresenter.setAllMockEndpoints(this.isChecked)}
                }
    }

    /**
     * True when no endpoint has shouldMock false, so an empty list counts as all on. For example,
     * flags true and false give false.
     */
    private fun areAllEndpointsOn(endpoints: List<Endpoint>): Boolean {
        for (endpoint in endpoints) {
            if (!endpoint.shouldMock)
                return false
        }

        return true
    }

    override fun showScenarioDetails(config: ScenarioDetailsConfig) {
        requireView().
                findViewById<CheckBox>(R.id.scenarioDetailNameCB)!!.
                apply {
                    this.text = config.name
                }

        // A fresh adapter is built on every call and takes the new endpoint list. This fragment is
        // passed as its listener, so row toggles reach endpointMockCBchanged.
        val adapter = EndpointListAdapter(
                config.endpoints,
                this
        )

        requireView().findViewById<RecyclerView>(R.id.configLauncherScenarioDetailRV)!!.apply {
            this.adapter = adapter
        }

        requireView().
                findViewById<RecyclerView>(R.id.configLauncherScenarioDetailRV)!!.
                apply {
                    layoutManager = LinearLayoutManager(this@ConfigLauncherScenarioDetailFragment.context)
                }

        this.requireView().
                findViewById<RecyclerView>(R.id.configLauncherScenarioDetailRV)!!.
                refreshDrawableState()

        // Setting the scenario checkbox programmatically must not be reported to the presenter
        mIgnoreCheckboxes = true

        this.requireView().
                findViewById<CheckBox>(R.id.scenarioDetailNameCB)!!
                .apply {
                    // The header is checked only when every endpoint is mocked. With one endpoint
                    // unmocked it shows unchecked, and with no endpoints it shows checked.
                    this.isChecked = areAllEndpointsOn(config.endpoints)
                }

        mIgnoreCheckboxes = false
    }

    /**
     * Passes a single row's new state to the presenter unchanged.
     */
    override fun endpointMockCBchanged(endpoint: Endpoint, shouldMock: Boolean) {
        scenarioDetailPresenter.setMockEndpoint(endpoint, shouldMock)
    }

    companion object {
        /**
         * The argument key read in onActivityCreated. The caller must store the scenario's int
         * value under it.
         */
        const val SCENARIO_EXTRA: String = "SCENARIO_EXTRA"
    }
}
