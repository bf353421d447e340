/*
 * Unchecked exception offering RuntimeException's empty, message and cause constructors.
 */
package pch.apps.pchslots.persistence.dao.promo.exception

class RxCheckPromoFailedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
