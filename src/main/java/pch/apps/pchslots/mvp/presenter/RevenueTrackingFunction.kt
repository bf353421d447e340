/*
 * Chooses the revenue tracking step from a flag: true runs the AppsFlyer tracking call converted
 * to an RxJava 2 Completable, and false completes at once.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.Completable
import pch.apps.pchslots.utils.ktx.toV2

class RevenueTrackingFunction(private val presenter: MainPresenterImpl) :
    Function<Boolean, CompletableSource> {
    override fun apply(trackRevenue: Boolean): CompletableSource {
        return if (trackRevenue)
            presenter.logService.trackAppsFlyer().toV2()
        else
            Completable.complete()
    }
}
