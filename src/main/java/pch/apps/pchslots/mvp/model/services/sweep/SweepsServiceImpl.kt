package pch.apps.pchslots.mvp.model.services.sweep

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers


import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.persistence.dao.sweep.SweepDAO
import pch.apps.pchslots.persistence.dao.sweep.exception.RxSweepStartFailedException
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

import timber.log.Timber

class SweepsServiceImpl constructor(val mSweepDAO: SweepDAO,
                                    val mAppDataService: AppDataService,
                                    val mTokenService: TokenService
) : SweepService {


    /**
     * Function to process error. If we receive the daily sweep entries limit error message, we return true,
     * for any other sweep start error we return false. Errors of any other type are rethrown wrapped in a
     * [RxSweepStartFailedException].
     */
    private fun processErrorForSweepEntry(e: Throwable): Single<Boolean> {
        val sErrorString = e.toString()

        // Only a RxSweepStartFailedException is turned into a value; the check is on the
        // toString() text, so a match on either marker string in the message counts as success.
        if (e is RxSweepStartFailedException) {
            return Single.just(sErrorString.contains("1307")
                    || sErrorString.contains("Quanitity exceeds the number of entries that this user can submit today"))
        } else {
            // Throwing here, inside onErrorResumeNext, makes the entry's Single fail with this
            // wrapped error, which in turn fails the whole zip in startSweeps.
            throw RxSweepStartFailedException(e)
        }
    }

    override fun completeSweep(userCredentials: UserCredentials, gameId: String): Single<Boolean> {
        return mSweepDAO.completeSweep(userCredentials, gameId)
                        .map { it.isGameComplete }
    }

    override fun startSweeps(userCredentials: UserCredentials, sweepIdList: List<Int>): Single<Boolean> {
        val tSingleList: ArrayList<Single<Boolean>> = ArrayList()

        // create individual rx singles to perform operation
        sweepIdList.forEach { tSweepId ->
            val singleStartSweep = mSweepDAO.startSweeps(userCredentials, tSweepId)
                    .map { responses -> responses.all { it.isSuccess } }
                    .onErrorResumeNext(Function { processErrorForSweepEntry(it) })
                    .subscribeOn(Schedulers.io()) // each entry runs on the io scheduler
            // Each entry subscribes on Schedulers.io() by itself, so the submissions can run at
            // the same time and finish in any order; zip still lines up the results by list
            // position.
            tSingleList.add(singleStartSweep)
        }

        // zip the entries of all the sweep ids into one result
        return Single.zip(tSingleList, Function<Array<Any>, Boolean> { results ->
            var success = true
            // Any entry that is not exactly true makes the result false; for example, results of
            // true, false, true give false.
            results.forEach { if (it != true) success = false }
            success
        })
    }

    override fun submitScoreForTokens(userCredentials: UserCredentials,
                                      userSweepId: String,
                                      sweepSubmitScore: String
    ): Single<TokenRewardResult> {
        Timber.d( "======================= Submit Sweep Score =======================")

        val singleSweepScoreSubmission = mSweepDAO.submitScoreForTokens(userCredentials, userSweepId, sweepSubmitScore)
                .flatMap { tokenRewardResult ->

                    // Create rx single for token reward result
                    val singleRewardResult = Single.just(tokenRewardResult)

                    // Create rx single for token balance
                    val singleTokenBalance = mTokenService.getTokenBalance(userCredentials)

                    // Take the first app load manager and convert it to a single
                    val singleCashBalance: rx.Single<AppLoadManager> = mAppDataService.getAppLoadManager(false, false)
                                                            .first()
                                                            .toSingle()

                    // Combine all sources into one result object: the payout with the user's all-time tokens
                    Single.zip(singleRewardResult, singleTokenBalance,
                            RxJavaInterop.toV2Single(singleCashBalance),
                            Function3 { rewardResult: TokenRewardResult, balance: TokenBalance, _: AppLoadManager ->
                                rewardResult.copy(allTimeTokens = balance.allTimeTokens.toString()) })
                }

        return singleSweepScoreSubmission
    }
}
