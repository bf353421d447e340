/*
 * Logs a tokens icon tap as a top header tap, then asks the session service whether a session is
 * active and answers with the inverse.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.AnalyticsConstants
import pch.apps.pchslots.mvp.model.services.log.LogService
import rx.Single

class TokensIconClickUseCaseImpl(private val mSessionService: SessionService,
                                 private val logService: LogService) : TokensIconClickUseCase {

    /** Logs the tap; a signed user gets the tokens drop-down (false), anyone else does not (true). */
    override fun onClickEvent(): Single<Boolean> =
            logService.onTopHeaderTapped(AnalyticsConstants.Navigation.NavIcon.TOKENS)
                    .andThen(mSessionService.isSessionActive())
                    .map { isSessionActive -> !isSessionActive }
}
