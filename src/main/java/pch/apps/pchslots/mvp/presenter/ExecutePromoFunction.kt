/*
 * Passes the incoming gmtPlain string to the promo system service, along with the promo code and
 * source captured at construction, and returns its Single of the promo response.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse

class ExecutePromoFunction(
    private val presenter: MainPresenterImpl,
    private val promoCode: String,
    private val promoSource: String
) : Function<String, SingleSource<CheckPromoResponse>> {
    override fun apply(gmtPlain: String): SingleSource<CheckPromoResponse> {
        return presenter.promoSystemService.getPromo(gmtPlain, promoCode, promoSource)
    }
}
