/*
 * Unchecked exception for a parse failure, with an optional message or cause.
 */
package pch.apps.pchslots.persistence.dao.base.exception

class RxParseException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
