/*
 * A runtime exception for failed token parsing, built with a message, a cause or neither.
 */
package pch.apps.pchslots.mvp.domain.services.ads.exception

class RxTokensParseFailed : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
