/*
 * Passes the user details service's URL credentials stream straight through, and the getter asks
 * the service again on every read.
 */
package pch.apps.pchslots.mvp.model.use_cases.user

import java.util.HashMap
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import rx.Observable

class FetchUserUrlCredentialsUseCaseImpl(private val mUserDetailsService: UserDetailsService) : FetchUserUrlCredentialsUseCase {

    override val userUrlCredentials: Observable<HashMap<String, String>>
        get() = mUserDetailsService.getUserUrlCredentials()
}
