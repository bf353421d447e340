/*
 * Builds a coin-rain sprite on a computation thread and hands it to the view on the main thread.
 * The view is opened when the sprite is ready, and the fragment is dismissed if building it fails.
 * The whole subscription is passed to addDetachDisposable.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.rewards

import android.content.Context
import android.graphics.Point
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.RewardedVideoTokenAwardView
import pch.apps.pchslots.ui.animation.CoinRainSprite
import timber.log.Timber

internal class RewardedVideoTokenAwardPresenterImpl(actionPathHelper: ActionPathHelper) : Rx2PresenterImpl<RewardedVideoTokenAwardView>(actionPathHelper), RewardedVideoTokenAwardPresenter {

    override fun showCoinRain(context: Context, coinRainWidth: Int, resourceHandler: ResourceHandler) {
        addDetachDisposable(Single.fromCallable(
            Callable {
                CoinRainSprite(context, 24, 1, Point(coinRainWidth, 0)).apply {
                    mSpriteName = "COIN_RAIN"
                    // Frame resources coin_shower0001 .. coin_shower0042
                    val coinRainSpriteResources = mutableListOf<Int>().apply {
                        for (i in 1..42) {
                            // Resource names are zero-padded to four digits, so i = 7 asks for
                            // coin_shower0007, and the 42 ids are added in frame order.
                            add(resourceHandler.getResourceId("coin_shower" + String.format("%04d", i)))
                        }
                    }
                    setUpSource(coinRainSpriteResources)
                    // The pivot and position are set to the top-left, with y = -100 placing the
                    // sprite's start 100 units above the top.
                    pivotX = 0.0f
                    pivotY = 0.0f
                    x = 0.0f
                    y = -100.0f
                }
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Each call checks view for null because the view may detach between them.
                    view?.setContent(it)
                    view?.open()
                }, { error ->
                    Timber.e(error, "Error while processing CoinSprites")
                    // Any exception thrown while building the sprite or its frame list ends here
                    // and closes the fragment instead of opening it.
                    view?.dismissFragment()
                }
            ))
    }

}
