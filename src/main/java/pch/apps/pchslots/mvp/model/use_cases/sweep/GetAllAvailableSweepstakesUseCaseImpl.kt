/*
 * Lists the available sweepstakes as an RxJava 2 Single, built from the RxJava 1 app-load stream
 * that the service returns.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep

import io.reactivex.Single
import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.getAvailableSweeps

class GetAllAvailableSweepstakesUseCaseImpl(val appDataService: AppDataService) : GetAllAvailableSweepstakesUseCase {

    override fun get(): Single<List<Sweepstake>> {
        // Neither flag forces a server pull; first() keeps only the first emission.
        val appLoad: rx.Single<AppLoadManager> = appDataService.getAppLoadManager(alreadyQueriedFromServer = false, forceServerPull = false)
            .first().toSingle()
        // The sweeps are chosen by the getAvailableSweeps extension on the loaded data.
        return RxJavaInterop.toV2Single(appLoad).map { it.getAvailableSweeps() }
    }
}
