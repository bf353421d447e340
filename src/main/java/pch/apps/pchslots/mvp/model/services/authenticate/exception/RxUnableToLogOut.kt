/*
 * Unchecked error type whose three constructors simply forward to RuntimeException.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.exception

/** Signing out failed. */
class RxUnableToLogOut : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
