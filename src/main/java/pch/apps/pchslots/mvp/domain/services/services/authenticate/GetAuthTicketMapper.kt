/*
 * An RxJava 2 mapping step that passes a non-empty token through unchanged and turns an empty one
 * into an error in the stream.
 */
package pch.apps.pchslots.mvp.domain.services.services.authenticate

import io.reactivex.functions.Function
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials

/**
 * The App Services token is the auth ticket; an empty one (the token could not be made) fails.
 */
class GetAuthTicketMapper(private val userCredentials: UserCredentials) : Function<String, String> {
    override fun apply(token: String): String {
        if (token.isEmpty()) {
            // The message names the gmt of the credentials given at construction.
            throw RxInvalidAuthentication("No auth ticket for gmt '${userCredentials.gmt}'")
        }
        return token
    }
}
