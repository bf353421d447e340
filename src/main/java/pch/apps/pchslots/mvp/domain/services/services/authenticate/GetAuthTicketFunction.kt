/*
 * Turns user credentials into a Single of an auth-ticket string, for use as a step in RxJava
 * flatMap chains; the requester string only labels the debug log.
 */
package pch.apps.pchslots.mvp.domain.services.services.authenticate

import io.reactivex.Single
import io.reactivex.functions.Function

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials

import timber.log.Timber

class GetAuthTicketFunction(
        private val requester: String,
        private val sessionService: SessionService
): Function<UserCredentials, Single<String>> {

    override fun apply(userCredentials: UserCredentials): Single<String> {
        // Without a GMT the auth token is requested with no credentials at all.
        val credentials = if (userCredentials.gmt.isEmpty()) null else userCredentials

        Timber.d("GetASAuthTicket.getAuthTicket requested by:  $requester")

        // The mapper gets the original credentials even when null was sent to the service.
        return sessionService.getASAuthToken(credentials).map(GetAuthTicketMapper(userCredentials))
    }
}
