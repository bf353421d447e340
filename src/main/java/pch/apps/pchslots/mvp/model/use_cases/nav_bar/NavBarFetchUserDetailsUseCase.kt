package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

/** The signed user's rewards details for the toolbar's level icon, cached when held. */
interface NavBarFetchUserDetailsUseCase {
    fun userDetailsCached(): Observable<UserDetails>
}
