/*
 * Unchecked error that the store contract names for a read of a key with nothing stored.
 */
package pch.apps.pchslots.persistence.dao.content_path_data.exception

class RxCPPropertyMissingException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
