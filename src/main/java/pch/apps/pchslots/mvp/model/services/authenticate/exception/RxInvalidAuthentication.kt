/*
 * Unchecked error type whose constructors pass message or cause to RuntimeException.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.exception

class RxInvalidAuthentication : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
