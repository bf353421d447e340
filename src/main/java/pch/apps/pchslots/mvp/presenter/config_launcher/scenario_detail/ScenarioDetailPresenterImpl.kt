/*
 * Shows a scenario's endpoints and toggles their mock flags, reloading the APP_START configuration
 * after every change so the view reflects the stored state. The last configuration received is
 * cached in scenarioDetailsConfig. setAllMockEndpoints reads its endpoint list, so a load from
 * loadScenarioDetails or setMockEndpoint must have succeeded first. Work runs on the IO scheduler,
 * and results reach the view on the main thread.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.scenario_detail

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.GetScenarioDetailsConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.ScenarioDetailsConfig
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.SetMockEndpointFlagUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherScenarioDetailView
import timber.log.Timber

class ScenarioDetailPresenterImpl (
        actionPathHelper: ActionPathHelper,
        private val getScenarioConfigUseCase: GetScenarioDetailsConfigUseCase,
        private val setMockEndpointFlagUseCase: SetMockEndpointFlagUseCase
): Rx2PresenterImpl<ConfigLauncherScenarioDetailView>(actionPathHelper), ScenarioDetailPresenter {

    /**
     * Null until a configuration load succeeds, then replaced by each newer result. Only
     * setAllMockEndpoints reads it.
     */
    private var scenarioDetailsConfig: ScenarioDetailsConfig? = null

    override fun loadScenarioDetails(scenario: Scenario) {
        // Only APP_START is loaded. Any other scenario returns without touching the view or the
        // cache.
        if (scenario == Scenario.APP_START) {
            addDetachDisposable(getScenarioConfigUseCase.getScenarioConfig(scenario)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        scenarioDetailsConfig = result
                        view?.showScenarioDetails(result)
                    }, { error -> Timber.e(error) }))
        }
    }

    override fun setMockEndpoint(endpoint: Endpoint, useMock: Boolean) {
        // The mask is hidden once the chain either succeeds or fails.
        view?.showBlackMask()
        // andThen starts the reload only after the flag write completes, so the view shows the
        // state after the change. A failed write skips the reload and only hides the mask.
        addDetachDisposable(setMockEndpointFlagUseCase.setMockEndpointFlag(endpoint, useMock)
                .andThen(getScenarioConfigUseCase.getScenarioConfig(Scenario.APP_START))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    scenarioDetailsConfig = result
                    view?.showScenarioDetails(result)
                    view?.hideBlackMask()
                }, { _ -> view?.hideBlackMask() }))
    }

    override fun setAllMockEndpoints(useMock: Boolean) {
        // If no config is cached, or its endpoint list is null or empty, nothing happens and the
        // view is not touched.
        scenarioDetailsConfig?.endpoints?.run {
            if (isNotEmpty()) {
                // mapTo builds one flag-write Completable per endpoint, and Completable.merge
                // subscribes to all of them together. The merge completes when every write
                // completes and fails on the first error. Three endpoints, for example, give three
                // writes followed by one reload.
                addDetachDisposable(Completable.merge(mapTo(ArrayList()) { setMockEndpointFlagUseCase.setMockEndpointFlag(it, useMock) })
                        .andThen(getScenarioConfigUseCase.getScenarioConfig(Scenario.APP_START))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            scenarioDetailsConfig = result
                            // The reloaded result replaces the cache, so the next call works on
                            // the refreshed endpoint list.
                            view?.showScenarioDetails(result)
                            view?.hideBlackMask()
                        }, { view?.hideBlackMask() }))
            }
        }
    }
}
