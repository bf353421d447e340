/*
 * The wall counterpart of SweepOfferEventsUseCaseImpl: it always logs SWEEPS_START, with no round
 * number, then stores the wall origin for the path. The store runs only after the log completes,
 * and an error in either step fails the Completable.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import rx.Completable

class SweepWallStartSweepEventUseCaseImpl(private val mSessionService: SessionService,
                                          private val mAppDataService: AppDataService,
                                          private val mLogService: LogService) : SweepWallStartSweepEventUseCase {

    /** Logs the start with the user's registration level and remembers the sweep began on the wall. */
    override fun execute(contentPathName: String): Completable =
            mSessionService.userTypeCached
                    .flatMapCompletable { userType ->
                        mLogService.onWallSweepEvent(SweepOfferEventsUseCaseImpl.SWEEPS_START, contentPathName, userType.actionDesc)
                    }
                    .andThen(mAppDataService.storeContentPathProperty(
                            AppDataService.ContentPathProperties.SWEEP_EXECUTION_ORIGIN, contentPathName, ORIGIN_WALL))

    companion object {
        // Written under the same property and path key as ORIGIN_POPUP, so readers of that
        // property can tell a wall start from a pop-up start.
        const val ORIGIN_WALL = "Wall"
    }
}
