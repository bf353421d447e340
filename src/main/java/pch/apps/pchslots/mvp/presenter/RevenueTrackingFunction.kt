package pch.apps.pchslots.mvp.presenter

import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.completable.CompletableEmpty
import kotlin.comparisons.ComparisonsKt___ComparisonsJvmKt

/**
 * Maps the revenue tracking flag to a completable; false completes at once without tracking
 * anything.
 */
class RevenueTrackingFunction(private val presenter: MainPresenterImpl) :
    Function<Boolean, CompletableSource> {
    override fun apply(trackRevenue: Boolean): CompletableSource {
        return if (trackRevenue)
            ComparisonsKt___ComparisonsJvmKt.E0(presenter.logService.trackAppsFlyer())
        else
            CompletableEmpty.INSTANCE
    }
}
