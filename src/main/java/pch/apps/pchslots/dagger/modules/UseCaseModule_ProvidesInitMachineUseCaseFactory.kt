/*
 * Assembles an InitMachineUseCaseImpl from four services each time get() is called. The
 * constructor only stores the module and four providers, so no service is resolved until get(),
 * which then resolves the session, slot machine, tournament and app data services in that sequence
 * and hands them to the use case constructor positionally.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.slot_machine.SlotMachinesService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.InitMachineUseCaseImpl

class UseCaseModule_ProvidesInitMachineUseCaseFactory(module: UseCaseModule, sessionService: Provider<SessionService>, slotMachinesService: Provider<SlotMachinesService>, tournamentService: Provider<TournamentService>, appDataService: Provider<AppDataService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val sessionService: Provider<SessionService>
    @JvmField
    val slotMachinesService: Provider<SlotMachinesService>
    @JvmField
    val tournamentService: Provider<TournamentService>
    @JvmField
    val appDataService: Provider<AppDataService>

    init {
        this.module = module
        this.sessionService = sessionService
        this.slotMachinesService = slotMachinesService
        this.tournamentService = tournamentService
        this.appDataService = appDataService
    }

    /**
     * The four get() calls run before construction, so a failure in any provider aborts the build
     * and the providers after it are not asked.
     */
    override fun get(): Any {
        val session: SessionService = sessionService.get()
        val slotMachines: SlotMachinesService = slotMachinesService.get()
        val tournament: TournamentService = tournamentService.get()
        val appData: AppDataService = appDataService.get()
        // Argument order must match the InitMachineUseCaseImpl constructor: session, slot
        // machines, tournament, app data.
        val impl = InitMachineUseCaseImpl(session, slotMachines, tournament, appData)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
