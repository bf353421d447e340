/*
 * Unchecked exception for a response judged invalid. Unlike the sibling exceptions, it also
 * accepts a message together with a cause.
 */
package pch.apps.pchslots.persistence.dao.base.exception

class RxInvalidResponseException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
