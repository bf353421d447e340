/*
 * Two stateless singleton Action0 callbacks that only write debug lines through Timber, so one
 * instance serves every subscription.
 */
package pch.apps.pchslots.mvp.presenter

import rx.functions.Action0
import timber.log.Timber

/** Notes that an interstitial's completion was logged. */
object MainPresenterOnAdEventComplete : Action0 {
    override fun call() {
        Timber.d("Interstitial complete logged")
    }
}

/** Notes that an interstitial's fail-over was logged. */
object MainPresenterOnAdEventFailOver : Action0 {
    override fun call() {
        Timber.d("Interstitial fail-over logged")
    }
}
