/*
 * Handles the promo service response after dismissing the progress bar. A missing key or a nonzero
 * error code stops processing, and known codes log a promo error event. Otherwise the response's
 * transactions become pending and its first activity is processed.
 */
package pch.apps.pchslots.mvp.presenter

import com.google.gson.Gson
import io.reactivex.functions.Consumer
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import timber.log.Timber

class ExecutePromoResponseConsumer(
    private val presenter: MainPresenterImpl,
    private val promoKey: String?
) : Consumer<CheckPromoResponse> {
    override fun accept(checkPromoResponse: CheckPromoResponse) {
        val promoEmpty = ERRORS.PROMO_EMPTY
        presenter.view?.dismissProgressBar()
        // The key is checked before the response is read; this is the only rejection that shows an
        // error on screen.
        if (promoKey == null || promoKey.isEmpty()) {
            presenter.view?.showError(promoEmpty.code)
            presenter.logEventPromoError(promoKey, presenter.resourceHandler.getString(promoEmpty.code))
        } else {
            val errorCode: Int = checkPromoResponse.errorCode
            if (errorCode != 0) {
                Timber.d("Promo Error: %s", errorCode)
                when (errorCode) {
                    // Codes 100, 101 and 206 all count as an unsigned user; like 201, they log an
                    // error event without showing anything and return before pending transactions
                    // change.
                    100, 101, 206 -> {
                        Timber.d("User unsigned! Promo won't take place")
                        presenter.logEventPromoError(promoKey, presenter.resourceHandler.getString(ERRORS.PROMO_USER_UNSIGNED.code))
                        return
                    }
                    201 -> {
                        Timber.d("Promo key: %s id invalid! Promo won't take place", promoKey)
                        presenter.logEventPromoError(promoKey, presenter.resourceHandler.getString(ERRORS.PROMO_INVALID.code))
                        return
                    }
                    else -> {
                        // Unrecognised codes are written only to the debug log, with no promo
                        // error event.
                        Timber.d("Unknown error: %s! Promo won't take place", errorCode)
                        return
                    }
                }
            }
            presenter.apply {
                Timber.d("CheckPromoResponse: %s", Gson().toJson(checkPromoResponse))
                // Replaces the presenter's pending transactions with a new mutable copy of the
                // response list instead of appending to them.
                pendingTransactions = checkPromoResponse.transactions.toMutableList()
                val activities = checkPromoResponse.activities
                // Only the first activity is processed; an empty list passes null.
                processPromoActivity(
                    promoKey,
                    if (activities.isEmpty()) null else activities[0]
                )
            }
        }
    }
}
