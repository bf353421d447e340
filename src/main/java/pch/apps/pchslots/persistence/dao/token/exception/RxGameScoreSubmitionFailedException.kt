/*
 * Unchecked error that token score submission throws, with the server's error text, for any
 * refusal other than the daily limit.
 */
package pch.apps.pchslots.persistence.dao.token.exception

class RxGameScoreSubmitionFailedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
