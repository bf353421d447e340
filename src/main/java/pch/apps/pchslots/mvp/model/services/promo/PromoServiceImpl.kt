/*
 * Implements the promo lookup by passing the key to PromoDAO, choosing the DAO call by whether a
 * deep link is present.
 */
package pch.apps.pchslots.mvp.model.services.promo

import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.promo.PromoDAO
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse

/**
 * A deepLink of length zero takes checkPromoWithoutDeepLink; any other string, even whitespace,
 * goes to checkPromo.
 */
class PromoServiceImpl(private val promoDAO: PromoDAO) : PromoService {

    /** The link is checked with the key; the check names no user (the gmt goes unsent). */
    override fun getPromo(gmt: String?, promoKey: String, deepLink: String): Single<CheckPromoResponse> =
        if (deepLink.isEmpty()) promoDAO.checkPromoWithoutDeepLink(promoKey, PROMO_VERSION, null)
        else promoDAO.checkPromo(promoKey, PROMO_VERSION, null, deepLink)

    /**
     * The same PROMO_VERSION, 1, is sent with both DAO calls.
     */
    companion object {
        /** The promo system's request version. */
        const val PROMO_VERSION = 1
    }
}
