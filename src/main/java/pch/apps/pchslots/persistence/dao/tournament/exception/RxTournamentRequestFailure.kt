/*
 * Unchecked error emitted by the failing tournament server calls, built from the server's error
 * text or with a parse failure as its cause.
 */
package pch.apps.pchslots.persistence.dao.tournament.exception

class RxTournamentRequestFailure : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
