/*
 * An unchecked exception created with no arguments, with only a message, or with only a cause.
 */
package pch.apps.pchslots.mvp.model.services.exception

/** A sweepstakes entry was refused. */
class RxInvalidSweepSubmission : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
