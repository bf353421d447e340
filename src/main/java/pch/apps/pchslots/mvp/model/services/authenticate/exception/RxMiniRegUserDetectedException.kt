/*
 * Unchecked error whose three constructors, none, message or cause, simply forward to
 * RuntimeException.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.exception

/** The account is a mini-registration one where a fuller registration is needed. */
class RxMiniRegUserDetectedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
