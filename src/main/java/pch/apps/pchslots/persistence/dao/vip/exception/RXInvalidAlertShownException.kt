/*
 * Unchecked exception that carries only an optional message or cause.
 */
package pch.apps.pchslots.persistence.dao.vip.exception

class RXInvalidAlertShownException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
