/*
 * Handles a tap on the toolbar's level icon in a fixed order: log the tap, check the session, then
 * either answer for a guest or fetch fresh rewards details and store the level. The log completes
 * before the session is read, so a logging failure fails the Single. For a guest the result is
 * NavBarLevelDetails(true, null), with no rewards call. For a signed user, the EMH credentials
 * feed a rewards fetch with false as its flag. toSingle fails if that stream emits none or more
 * than one value. The levelId is then stored, and NavBarLevelDetails(false, details) is emitted
 * only after that store completes.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.AnalyticsConstants
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.NavBarLevelDetails
import rx.Single

/**
 * Holds no state of its own; each call builds a new chain over the four injected services.
 */
class LevelIconClickUseCaseImpl(private val mSessionService: SessionService,
                                private val mRewardsService: RewardsService,
                                private val mUserDetailsService: UserDetailsService,
                                private val logService: LogService) : LevelIconClickUseCase {

    /**
     * Logs the tap; a guest gets no details, a signed user fresh ones (their pending level-up flag
     * picks the drop-down), with the level stored for the toolbar.
     */
    override fun onClickEvent(): Single<NavBarLevelDetails> =
            logService.onTopHeaderTapped(AnalyticsConstants.Navigation.NavIcon.LEVEL)
                    .andThen(mSessionService.isSessionActive())
                    .flatMap { isSessionActive ->
                        if (!isSessionActive) Single.just(NavBarLevelDetails(true, null))
                        else mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                                .flatMap { credentials -> mRewardsService.getUserDetails(credentials, false).toSingle() }
                                .flatMap { userDetails ->
                                    mUserDetailsService.updateUserLevel(userDetails.levelId())
                                            .andThen(Single.just(NavBarLevelDetails(false, userDetails)))
                                }
                    }
}
