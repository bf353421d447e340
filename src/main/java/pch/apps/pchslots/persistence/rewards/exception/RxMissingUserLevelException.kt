/*
 * Unchecked exception with only the standard message and cause constructors.
 */
package pch.apps.pchslots.persistence.rewards.exception

class RxMissingUserLevelException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
