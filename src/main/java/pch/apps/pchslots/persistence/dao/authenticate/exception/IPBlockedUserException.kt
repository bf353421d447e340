/*
 * Unchecked exception for a user blocked by IP; the message or cause is optional.
 */
package pch.apps.pchslots.persistence.dao.authenticate.exception

class IPBlockedUserException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
