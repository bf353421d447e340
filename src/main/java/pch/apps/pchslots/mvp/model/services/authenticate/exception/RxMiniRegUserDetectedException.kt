package pch.apps.pchslots.mvp.model.services.authenticate.exception

/** The account is a mini registration, which this step does not accept. */
class RxMiniRegUserDetectedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
