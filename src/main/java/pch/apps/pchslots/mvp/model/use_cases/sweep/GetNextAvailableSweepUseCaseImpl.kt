/*
 * Picks the sweepstake to show for a tournament round and builds a Sweepstake with its image and
 * colours. The round's position selects the starting sweep, and sweeps with content status 3 are
 * skipped. If no sweep qualifies, a default Sweepstake() is returned.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep

import io.reactivex.Single
import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.utils.UrlUtils

class GetNextAvailableSweepUseCaseImpl(val mAppDataService: AppDataService) :
    GetNextAvailableSweepUseCase {

    override fun get(
        tournamentCount: Int,
        maxRounds: Int,
        currentRound: Int
    ): Single<Sweepstake> {
        // singleOrError makes the Single fail unless the service emits exactly one app-load value.
        return RxJavaInterop.toV2Observable(
            mAppDataService
                .getAppLoadManager(forceServerPull = false, alreadyQueriedFromServer = false)
        )
            .singleOrError()
            .map { appData ->
                val orderOfSweepsForDisplay =
                    (tournamentCount * maxRounds) + currentRound
                // The position is 1-based. For example, tournamentCount 2, maxRounds 3 and
                // currentRound 1 give position 7 and index 6. With fewer than 7 non-blank sweeps,
                // the result is the default Sweepstake.
                val itemIndex = orderOfSweepsForDisplay - 1

                // Rotate the list to start at the current index and take the first sweep whose status is not 3
                appData.v26Config?._general?.sweeps?.filter { !it.isNullOrBlank() }
                    ?.let { sweepsList ->
                        itemIndex.takeIf { it < sweepsList.size }?.let {
                            // With sweeps [a,b,c,d] and index 2, the rotated list is [c,d,a,b], so
                            // each sweep is tried once, starting at the current one.
                            ArrayList<String>().apply {
                                addAll(sweepsList.subList(itemIndex, sweepsList.size))
                                addAll(sweepsList.subList(0, itemIndex))
                            }
                        }?.firstOrNull {
                            // A sweep with no mapContent entry has a null status and so is kept.
                            appData.mapContent?.get(it)?._status != 3
                        }
                    }?.let {
                        val currentRelevantSweep = appData.mapContent?.get(it)
                        // The image and colours come from the first action with this name; if none
                        // is found, they fall back to empty strings.
                        val sweepAction = currentRelevantSweep?._actions?.find { action ->
                            action._actionName == "SubscreenController-FSSweeps"
                        }

                        return@map Sweepstake(
                            contentPathName = it,
                            imageUrl = "${UrlUtils.extractBaseUrl(appData.baseUrl ?: "")}${sweepAction?.pchAppImageRectangle
                                ?: ""}",
                            gradientStart = sweepAction?.pchAppBackgroundGradientStart ?: "",
                            gradientEnd = sweepAction?.pchAppBackgroundGradientEnd ?: "",
                            buttonTextColor = sweepAction?.pchAppButtonTextColor ?: "",
                            buttonBorderColor = sweepAction?.pchAppButtonBorderColor ?: "",
                        )

                    } ?: return@map Sweepstake()

            }
    }
}
