/*
 * Declares one RxJava 2 promo lookup taking a nullable gmt, the promo key and the deep link.
 */
package pch.apps.pchslots.mvp.model.services.promo

import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse

/** The promo system: what a promo key (from a deep link) launches and grants. */
interface PromoService {
    fun getPromo(gmt: String?, promoKey: String, deepLink: String): Single<CheckPromoResponse>
}
