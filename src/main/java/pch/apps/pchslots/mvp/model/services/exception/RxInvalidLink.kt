package pch.apps.pchslots.mvp.model.services.exception

/** A link (deep link, promo) could not be used. */
class RxInvalidLink : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
