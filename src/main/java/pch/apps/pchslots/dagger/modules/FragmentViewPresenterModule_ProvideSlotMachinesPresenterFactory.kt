/*
 * Supplies a SlotMachinesPresenterImpl on demand for the dependency graph. The constructor stores
 * the module and fourteen providers: seven for services, preferences and a time source, and seven
 * for slot machine, sweep and tournament use cases. Each get() call resolves every provider once,
 * in constructor order, and passes the results positionally into a new presenter. The class keeps
 * no state beyond these references, so it can hand out any number of presenters.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.game.SweepOfferEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.GetAfterSpinActionUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.InitMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.SpinMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.TournamentCompleteUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetNextAvailableSweepUseCase
import pch.apps.pchslots.mvp.presenter.slot_machine.SlotMachinesPresenterImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

/**
 * Constructor parameters are kept in the same order as the presenter's constructor arguments, so
 * get() stays a straight one-to-one mapping from provider to argument.
 */
class FragmentViewPresenterModule_ProvideSlotMachinesPresenterFactory(
    module: FragmentViewPresenterModule,
    actionPathHelperProvider: Provider<ActionPathHelper>,
    appPrefProvider: Provider<AppPref>,
    tournamentServiceProvider: Provider<TournamentService>,
    sessionServiceProvider: Provider<SessionService>,
    appDataServiceProvider: Provider<AppDataService>,
    myTrueTimeProvider: Provider<MyTrueTime>,
    logServiceProvider: Provider<LogService>,
    initMachineUseCaseProvider: Provider<InitMachineUseCase>,
    spinMachineUseCaseProvider: Provider<SpinMachineUseCase>,
    getAfterSpinActionUseCaseProvider: Provider<GetAfterSpinActionUseCase>,
    getNextAvailableSweepUseCaseProvider: Provider<GetNextAvailableSweepUseCase>,
    checkForPendingEndGameUseCaseProvider: Provider<CheckForPendingEndGameUseCase>,
    sweepOfferEventsUseCaseProvider: Provider<SweepOfferEventsUseCase>,
    tournamentCompleteUseCaseProvider: Provider<TournamentCompleteUseCase>
) : Provider<SlotMachinesPresenterImpl> {
    val module: FragmentViewPresenterModule
    /**
     * Provider fields are read only in get(). None of them is resolved at construction, so
     * dependencies are created or fetched only when a presenter is requested.
     */
    val actionPathHelperProvider: Provider<ActionPathHelper>
    val appPrefProvider: Provider<AppPref>
    val tournamentServiceProvider: Provider<TournamentService>
    val sessionServiceProvider: Provider<SessionService>
    val appDataServiceProvider: Provider<AppDataService>
    val myTrueTimeProvider: Provider<MyTrueTime>
    val logServiceProvider: Provider<LogService>
    /**
     * The use case providers from here down are passed after the services, preferences and time
     * source, matching their place in the presenter's constructor.
     */
    val initMachineUseCaseProvider: Provider<InitMachineUseCase>
    val spinMachineUseCaseProvider: Provider<SpinMachineUseCase>
    val getAfterSpinActionUseCaseProvider: Provider<GetAfterSpinActionUseCase>
    val getNextAvailableSweepUseCaseProvider: Provider<GetNextAvailableSweepUseCase>
    val checkForPendingEndGameUseCaseProvider: Provider<CheckForPendingEndGameUseCase>
    val sweepOfferEventsUseCaseProvider: Provider<SweepOfferEventsUseCase>
    val tournamentCompleteUseCaseProvider: Provider<TournamentCompleteUseCase>
    /**
     * Each val property above is declared without an initialiser, so Kotlin requires it to be
     * assigned exactly once here. Dropping a line would stop the class from compiling.
     */
    init {
        this.module = module
        this.actionPathHelperProvider = actionPathHelperProvider
        this.appPrefProvider = appPrefProvider
        this.tournamentServiceProvider = tournamentServiceProvider
        this.sessionServiceProvider = sessionServiceProvider
        this.appDataServiceProvider = appDataServiceProvider
        this.myTrueTimeProvider = myTrueTimeProvider
        this.logServiceProvider = logServiceProvider
        this.initMachineUseCaseProvider = initMachineUseCaseProvider
        this.spinMachineUseCaseProvider = spinMachineUseCaseProvider
        this.getAfterSpinActionUseCaseProvider = getAfterSpinActionUseCaseProvider
        this.getNextAvailableSweepUseCaseProvider = getNextAvailableSweepUseCaseProvider
        this.checkForPendingEndGameUseCaseProvider = checkForPendingEndGameUseCaseProvider
        this.sweepOfferEventsUseCaseProvider = sweepOfferEventsUseCaseProvider
        this.tournamentCompleteUseCaseProvider = tournamentCompleteUseCaseProvider
    }

    /**
     * Every call creates a new presenter and calls get() on all fourteen providers. If any
     * provider throws, the exception propagates and no presenter is returned.
     */
    override fun get(): SlotMachinesPresenterImpl {
        // No two arguments share a type, so reordering them here fails to compile rather than
        // silently wiring the wrong dependency.
        val presenter = SlotMachinesPresenterImpl(
            actionPathHelperProvider.get(),
            appPrefProvider.get(),
            tournamentServiceProvider.get(),
            sessionServiceProvider.get(),
            appDataServiceProvider.get(),
            myTrueTimeProvider.get(),
            logServiceProvider.get(),
            initMachineUseCaseProvider.get(),
            spinMachineUseCaseProvider.get(),
            getAfterSpinActionUseCaseProvider.get(),
            getNextAvailableSweepUseCaseProvider.get(),
            checkForPendingEndGameUseCaseProvider.get(),
            sweepOfferEventsUseCaseProvider.get(),
            tournamentCompleteUseCaseProvider.get()
        )
        // checkNotNull returns the presenter unchanged when it is non-null and otherwise throws
        // IllegalStateException with this message.
        return checkNotNull(presenter) { "Cannot return null from a non-@Nullable @Provides method" }
    }
}
