/*
 * Unchecked exception carrying an optional message or cause.
 */
package pch.apps.pchslots.persistence.dao.sweep.exception

class RxSweepStartFailedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
