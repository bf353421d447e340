/*
 * Promo-key checks emitting CheckPromoResponse, given a version and a nullable user agent, either
 * with or without a deep link.
 */
package pch.apps.pchslots.persistence.dao.promo

import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse

interface PromoDAO {
    fun checkPromo(promoKey: String, version: Int, userAgent: String?, deepLink: String): Single<CheckPromoResponse>
    fun checkPromoWithoutDeepLink(promoKey: String, version: Int, userAgent: String?): Single<CheckPromoResponse>
}

