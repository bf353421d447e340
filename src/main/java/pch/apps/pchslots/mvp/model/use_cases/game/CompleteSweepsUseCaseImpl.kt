/*
 * Ends a sweeps game in a fixed order: first app data snapshot, EMH credentials, the completion
 * call, the score submission, and finally the multiplier stamped on the result. The completion
 * call is RxJava 2 and is bridged to RxJava 1 with RxJavaInterop so it chains into the rest. An
 * error at any step stops the later ones.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import rx.Observable

class CompleteSweepsUseCaseImpl(private val mAppDataService: AppDataService,
                                private val mSessionService: SessionService,
                                private val mSweepService: SweepService) : CompleteSweepsUseCase {

    /**
     * Completes the game, then submits the app data's token score for it; the tokens paid carry
     * the app data's token multiplier.
     */
    override fun complete(gameId: String): Observable<SweepsResult> =
            mAppDataService.getAppLoadManager(false, false).first().flatMap { appLoadManager ->
                val general = appLoadManager.v26Config?._general
                // The score submitted is the configured topTokenEntryTokenScore as text, or "0"
                // when it is absent. It is sent only after completeSweep succeeds, and
                // SubmitScoreTokenMapper turns it into the result.
                mSessionService.getCredentials(SessionService.CredentialsType.EMH).flatMap { credentials ->
                    RxJavaInterop.toV1Single(mSweepService.completeSweep(credentials, gameId))
                            .map { (general?.topTokenEntryTokenScore ?: 0).toString() }
                            .flatMap(SubmitScoreTokenMapper(mSweepService, gameId, credentials))
                }.map<SweepsResult> { result ->
                    result.tokenMultiplier = maxOf(general?.tokenMultiplier ?: 1, 1)
                    // The multiplier written just above is floored at 1, so a configured 0 or a
                    // missing config both give 1, and a configured 3 stays 3.
                    result
                }.toObservable()
            }
}
