/*
 * Loads the user's first name and builds a coin-rain sprite off the main thread, then shows both.
 * Single.zip waits for both and pairs them. onContentLoaded fills the view, hides the progress bar
 * and opens it, while any failure dismisses the fragment instead.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.token

import android.content.Context
import android.graphics.Point
import android.util.Pair

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.TokenAwardedView
import pch.apps.pchslots.ui.animation.CoinRainSprite

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

open class TokenAwardedPresenterImpl(pathInterface: ActionPathHelper, private val sessionService: SessionService) :
    RX1PresenterImpl<TokenAwardedView>(pathInterface), TokenAwardedPresenter {

    override fun showTokenAward(context: Context, size: Int, resourceHandler: ResourceHandler) {
        // The progress bar is turned off only in onContentLoaded; the error path dismisses the
        // fragment instead.
        view?.enableProgressBar(true)
        val single = Single.zip(sessionService.userFirstName, Single.fromCallable { createCoinRainSprite(context, size, resourceHandler) }) { s, coinRain ->
            Pair(s, coinRain)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { onContentLoaded(it) }
            .doOnError { onContentError(it) }

        // The callbacks are empty because results are handled by the doOnSuccess and doOnError
        // steps above.
        subscribeSingle(single, Action1 { }, Action1 { })
    }

    open fun createCoinRainSprite(context: Context, size: Int, resourceHandler: ResourceHandler): CoinRainSprite =
        CoinRainSprite(context, 24, 1, Point(size, 0)).apply {
            mSpriteName = "COIN_RAIN"
            val bitmaps = ArrayList<Int>().apply {
                // Frame ids are zero-padded to four digits: i = 7 asks for coin_shower0007, so the
                // ids run from coin_shower0001 to coin_shower0042 in order.
                for (i in 1..42) {
                    val bitmap = resourceHandler.getResourceId(
                        "coin_shower" + String.format("%04d", i)
                    )
                    add(bitmap)
                }
            }

            setUpSource(bitmaps)
            // With the pivot at the top-left, y = -100 places the sprite 100 units above its
            // origin.
            pivotX = 0f
            pivotY = 0f
            x = 0f
            y = -100f
        }

    open fun onContentError(e: Throwable) {
        view?.dismissFragment()
    }

    fun onContentLoaded(pair: Pair<String, CoinRainSprite>) {
        view?.apply {
            setContent(pair.first, pair.second)
            enableProgressBar(false)
            open()
        }
    }
}
