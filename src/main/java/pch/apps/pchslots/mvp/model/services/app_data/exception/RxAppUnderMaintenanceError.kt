/*
 * Unchecked error type whose three constructors simply forward to RuntimeException.
 */
package pch.apps.pchslots.mvp.model.services.app_data.exception

class RxAppUnderMaintenanceError : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
