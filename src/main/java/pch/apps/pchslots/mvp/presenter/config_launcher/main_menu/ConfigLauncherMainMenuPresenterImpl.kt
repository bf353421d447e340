/*
 * Implements the main-menu presenter by running each use case on the IO scheduler and handing its
 * result to the attached view on the Android main thread. Every subscription is passed to
 * addDetachDisposable from Rx2PresenterImpl instead of being kept here. Calls to the view are
 * null-safe, so a result that arrives while no view is attached is dropped. The presenter keeps no
 * state of its own between calls.
 */
package pch.apps.pchslots.mvp.presenter.config_launcher.main_menu

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.GetConfigLauncherMainMenuConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetSaveResponsesUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetServerUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.GetLoggedExceptionsUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.config_launcher.ConfigLauncherMainMenuView
import timber.log.Timber

class ConfigLauncherMainMenuPresenterImpl(
        actionPathHelper: ActionPathHelper,
        private val mainMenuConfigUseCase: GetConfigLauncherMainMenuConfigUseCase,
        private val serverUseCase: SetServerUseCase,
        private val saveResponsesUseCase: SetSaveResponsesUseCase,
        private val loggedExceptionsUseCase: GetLoggedExceptionsUseCase
): Rx2PresenterImpl<ConfigLauncherMainMenuView>(actionPathHelper), ConfigLauncherMainMenuPresenter {

    /**
     * Fire-and-forget: nothing is shown on completion, and an error is only logged.
     */
    override fun setSaveResponses(save: Boolean) {
        addDetachDisposable(saveResponsesUseCase.setSaveResponses(save)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { error -> Timber.e(error) }))
    }

    override fun setServer(server: Server) {
        addDetachDisposable(serverUseCase.setServer(server)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The server shown is the argument passed in, not a value produced by the use
                    // case, and it appears only after the use case finishes.
                    view?.showSelectedServer(server)
                })
    }

    override fun onCreate() {
        // Loads the menu configuration and gives it to the view through showData. A failure is
        // only logged, so the view keeps whatever it already shows.
        addDetachDisposable(mainMenuConfigUseCase.configLauncherMainMenuConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view?.showData(result)
                }, { error -> Timber.e(error) }))
    }

    override fun loadLoggedExceptions() {
        // Functions.ON_ERROR_MISSING is RxJava's default error consumer. It passes the error to
        // RxJavaPlugins.onError instead of handling it here.
        addDetachDisposable(loggedExceptionsUseCase.getLoggedExceptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view?.showExceptionDialog(result)
                }, Functions.ON_ERROR_MISSING))
    }
}
