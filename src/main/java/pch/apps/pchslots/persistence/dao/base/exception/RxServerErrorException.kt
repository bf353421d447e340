/*
 * Unchecked exception for a server error, with an optional message or cause.
 */
package pch.apps.pchslots.persistence.dao.base.exception

class RxServerErrorException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
