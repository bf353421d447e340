/*
 * Unchecked exception for case-sensitive credential failures, built from an optional message or
 * cause.
 */
package pch.apps.pchslots.persistence.dao.authenticate.exception

class RxCaseSensitiveCredentialsError : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
