/*
 * Declares the promo check: it takes a content path and a promo key and emits one
 * ValidatePromoResult as an RxJava 2 Single.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.use_cases.deeplink.model.ValidatePromoResult

/** Whether the user may open the content path a promo launches, and whether the sweepstakes wall does. */
interface ValidatePromoActivityUseCase {
    fun validate(contentPath: String, promoKey: String): Single<ValidatePromoResult>
}
