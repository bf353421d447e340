package pch.apps.pchslots.mvp.model.services.exception

/** A link (deep or promo) that the app cannot follow. */
class RxInvalidLink : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
