/*
 * Builds the configuration for the sweepstakes entry animation from the first app data snapshot.
 * It holds the progress percentages before and after this entry, an entry label, the sweep ids and
 * the token multiplier as text.
 */
package pch.apps.pchslots.mvp.model.use_cases.entries

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import rx.Single

class SweepsEntryAnimInitUseCaseImpl(private val mAppDataService: AppDataService,
                                     private val mSessionService: SessionService) : SweepsEntryAnimInitUseCase {

    /**
     * The progress runs from the share of the day's sweepstakes already entered to the share once
     * this one is entered; the sweeps entered are the games of the path's full-screen sweep
     * offers, and the multiplier is the app data's token multiplier.
     */
    override fun execute(pathName: String, gameId: String): Single<SweepsEntryAnimInitUseCase.Config> =
            mAppDataService.getAppLoadManager(false, false).first().toSingle().map { appLoadManager ->
                val sweepsPaths = appLoadManager.contentList.orEmpty().filter { it._pch_app_content_path_type == "Sweepstakes" }
                // Kept at least 1, so the percentages never divide by zero when the app data lists
                // no sweepstakes paths.
                val total = maxOf(sweepsPaths.size, 1)
                // Counts paths with _status 3 other than the current one. The current path enters
                // only through the +1 below, so it is never counted twice.
                val entered = sweepsPaths.count { it._status == 3 && it._name != pathName }
                // A path missing from contentMap gives an empty id list rather than an error.
                val sweeps = appLoadManager.contentMap[pathName].orEmpty()
                        .filter { it._actionName.equals("SubscreenController-FSSweeps", ignoreCase = true) }
                        .map { it._id }
                // Defaults to 1 when the config or its general section is absent.
                val multiplier = appLoadManager.v26Config?._general?.tokenMultiplier ?: 1
                // Worked example: 5 paths with 2 counted gives 40 and 60 and "Entry 3 of 5".
                // Integer division rounds down, so 1 of 3 gives 33 and 66. minOf caps the entry at
                // total, so with all 5 counted the result is 100, 100 and "Entry 5 of 5".
                SweepsEntryAnimInitUseCase.Config(entered * 100 / total, minOf(entered + 1, total) * 100 / total,
                        "Entry ${minOf(entered + 1, total)} of $total", sweeps, multiplier.toString())
            }
}
