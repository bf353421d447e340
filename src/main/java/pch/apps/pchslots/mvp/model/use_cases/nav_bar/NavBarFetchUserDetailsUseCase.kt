/*
 * Declares the two rewards streams the toolbar reads, user details and daily welcome tokens, both
 * for a signed user.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.model.services.rewards.WelcomeTokensResult
import rx.Observable

/** The signed user's rewards details for the toolbar's level icon, cached when held. */
interface NavBarFetchUserDetailsUseCase {
    /**
     * Emissions come only after the implementation has stored the level and token balance.
     */
    fun userDetailsCached(): Observable<UserDetails>
    /** The day's welcome tokens of a user above bronze, granted once a day (tokens -1 when none). */
    fun welcomeTokens(): Observable<WelcomeTokensResult>
}
