/*
 * Unchecked exception with no state beyond an optional message or cause.
 */
package pch.apps.pchslots.persistence.dao.user_details.exception

class RxInvalidUserSegments : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
