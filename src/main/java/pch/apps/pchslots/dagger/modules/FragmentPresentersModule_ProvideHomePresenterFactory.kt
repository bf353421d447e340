/*
 * Builds the home presenter from an action path helper, the session, app data, tournament and log
 * services, a MyTrueTime instance and a pending end game check use case. Every get call reads all
 * seven providers and constructs a new HomePresenterImpl, returned as Any.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase
import pch.apps.pchslots.mvp.presenter.home.HomePresenterImpl

/**
 * Seven providers, one per presenter dependency; none of them is read until get is called.
 */
class FragmentPresentersModule_ProvideHomePresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>,
    val sessionServiceProvider: Provider<SessionService>,
    val appDataServiceProvider: Provider<AppDataService>,
    val tournamentServiceProvider: Provider<TournamentService>,
    val myTrueTimeProvider: Provider<MyTrueTime>,
    val checkForPendingEndGameUseCaseProvider: Provider<CheckForPendingEndGameUseCase>,
    val logServiceProvider: Provider<LogService>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        val sessionService = sessionServiceProvider.get()
        val appDataService = appDataServiceProvider.get()
        val tournamentService = tournamentServiceProvider.get()
        val myTrueTime = myTrueTimeProvider.get()
        val checkForPendingEndGameUseCase = checkForPendingEndGameUseCaseProvider.get()
        val logService = logServiceProvider.get()
        // The constructor takes appDataService before sessionService, the reverse of the order in
        // which these two providers are read above, so arguments follow the constructor's order,
        // not the read order.
        return HomePresenterImpl(helper, appDataService, sessionService, tournamentService,
        myTrueTime, checkForPendingEndGameUseCase, logService)
    }
}
