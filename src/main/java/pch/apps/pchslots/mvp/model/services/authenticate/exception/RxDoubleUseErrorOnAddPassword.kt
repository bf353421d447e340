/*
 * Unchecked error type for adding a password; constructors forward to RuntimeException.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.exception

class RxDoubleUseErrorOnAddPassword : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
