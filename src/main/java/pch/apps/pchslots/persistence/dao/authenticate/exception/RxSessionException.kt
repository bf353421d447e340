/*
 * Unchecked, so it passes through Rx error channels. It can be built with nothing, a message or a
 * cause.
 */
package pch.apps.pchslots.persistence.dao.authenticate.exception

/** A session call failed in a way that leaves the stored session in doubt. */
class RxSessionException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
