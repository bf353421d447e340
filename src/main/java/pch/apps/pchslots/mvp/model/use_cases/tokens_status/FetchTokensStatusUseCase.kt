/*
 * Contract that exposes the user details stream as a read-only property rather than a method.
 */
package pch.apps.pchslots.mvp.model.use_cases.tokens_status

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

/** The user's details (token balance, level) the tokens drop-down shows. */
interface FetchTokensStatusUseCase {
    val userDetails: Observable<UserDetails>
}
