/*
 * Logs a completed slots tournament round and logs a second day-0 event when the user-details
 * service reports a first-time day-0 registration. The day-0 check pairs the EMH credentials with
 * the cached user type.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Completable
import pch.apps.pchslots.utils.ktx.toV2
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService

internal class TournamentCompleteUseCaseImpl(
        private val sessionService: SessionService,
        private val logService: LogService,
        private val userDetailsService: UserDetailsService) : TournamentCompleteUseCase {
    private fun isUserDay0(): Single<Boolean> {
        // Zip emits only when both sources succeed; an error from either fails the whole check.
        return Single.zip(
                sessionService.getCredentials(SessionService.CredentialsType.EMH).toV2(),
                sessionService.userTypeCached.toV2(),
                BiFunction(::UserData))
                .flatMap { (credentials, type) -> userDetailsService.isUserFirstTimeRegDay0(credentials, type).toV2() }
    }

    override fun onComplete(tournamentId: Int, roundId: Int, score: Int): Completable {
        // The day-0 check starts only after this first log completes, so a failing first log skips
        // it, and a false result completes without the extra log.
        return logService.onSlotsTournamentComplete(tournamentId, roundId, score)
                .toV2()
                .andThen(isUserDay0().flatMapCompletable { isUserDay0 -> if (isUserDay0) logService.onSlotsTournamentCompleteOnDay0().toV2() else Completable.complete() })
    }

    /**
     * Destructured in the flatMap as (credentials, type).
     */
    private data class UserData(val credentials: UserCredentials, val type: UserTypePermission)
}
