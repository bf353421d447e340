package pch.apps.pchslots.persistence.dao.authenticate.exception

/** A session service failed; the stored session may be corrupt. */
class RxSessionException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
