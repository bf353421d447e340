/*
 * Logs pop-up sweep offer events tagged with the cached user type. For the start event only, it
 * also records the pop-up as the path's sweep execution origin. The store runs only after logging
 * completes, so a logging failure skips it.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import rx.Completable

class SweepOfferEventsUseCaseImpl(private val mSessionService: SessionService,
                                  private val mAppDataService: AppDataService,
                                  private val mLogService: LogService) : SweepOfferEventsUseCase {

    /** Logs the event with the user's registration level; a started sweep remembers it began at the slots pop-up. */
    override fun execute(eventName: String, pathName: String, slotsRoundNumber: String): Completable =
            mSessionService.userTypeCached
                    .flatMapCompletable { userType -> mLogService.onPopupSweepEvent(eventName, pathName, slotsRoundNumber, userType.actionDesc) }
                    .andThen(if (eventName == SWEEPS_START) mAppDataService.storeContentPathProperty(
                            AppDataService.ContentPathProperties.SWEEP_EXECUTION_ORIGIN, pathName, ORIGIN_POPUP)
                    else Completable.complete())

    companion object {
        // Compared exactly, case included, against eventName. SweepWallStartSweepEventUseCaseImpl
        // reuses it as the event it logs.
        const val SWEEPS_START = "Sweeps_Start"
        // Stored under SWEEP_EXECUTION_ORIGIN for the path. The wall counterpart stores
        // ORIGIN_WALL under the same property, and readers tell the two starts apart by this
        // value.
        const val ORIGIN_POPUP = "Popup"
    }
}
