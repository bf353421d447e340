/*
 * Unchecked error type whose constructors mirror RuntimeException's: none, message, or cause.
 */
package pch.apps.pchslots.mvp.model.services.app_data.exception

class RxErrorWithAppLoadRequest : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
