/*
 * Unchecked exception with nothing of its own beyond message or cause.
 */
package pch.apps.pchslots.persistence.dao.vip.exception

class RXInvalidVipStatusException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
