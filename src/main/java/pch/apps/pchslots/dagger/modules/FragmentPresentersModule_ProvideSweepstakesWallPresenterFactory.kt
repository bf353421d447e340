/*
 * Assembles the sweepstakes wall presenter from an action path helper, a use case that gets all
 * available sweepstakes and one that starts a sweep event. Each get call pulls every dependency
 * from its provider and builds a new SweepstakesWallPresenterImpl.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.game.SweepWallStartSweepEventUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetAllAvailableSweepstakesUseCase
import pch.apps.pchslots.mvp.presenter.sweeps.SweepstakesWallPresenterImpl

class FragmentPresentersModule_ProvideSweepstakesWallPresenterFactory(
    val module: FragmentPresentersModule,
    val actionPathHelperProvider: Provider<ActionPathHelper>,
    val getAllAvailableSweepstakesUseCaseProvider: Provider<GetAllAvailableSweepstakesUseCase>,
    val sweepWallStartSweepEventUseCaseProvider: Provider<SweepWallStartSweepEventUseCase>) :
    Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val helper = actionPathHelperProvider.get()
        val getAllAvailableSweepstakesUseCase = getAllAvailableSweepstakesUseCaseProvider.get()
        val sweepWallStartSweepEventUseCase = sweepWallStartSweepEventUseCaseProvider.get()
        // The presenter is returned as Any, so the caller casts it to the type it expects; no
        // instance is kept between calls.
        return SweepstakesWallPresenterImpl(helper, getAllAvailableSweepstakesUseCase, sweepWallStartSweepEventUseCase)
    }
}
