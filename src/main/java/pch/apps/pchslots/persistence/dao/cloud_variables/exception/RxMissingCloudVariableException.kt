/*
 * Unchecked exception for a requested cloud variable that is absent; the message or cause is
 * optional.
 */
package pch.apps.pchslots.persistence.dao.cloud_variables.exception

class RxMissingCloudVariableException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
