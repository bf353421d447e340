package pch.apps.pchslots.mvp.presenter

import rx.functions.Action0
import timber.log.Timber

/** Runs once the completed interstitial has been logged. */
object MainPresenterOnAdEventComplete : Action0 {
    override fun call() {
        Timber.d("Interstitial complete logged")
    }
}

/** Runs once the interstitial fail-over has been logged. */
object MainPresenterOnAdEventFailOver : Action0 {
    override fun call() {
        Timber.d("Interstitial fail-over logged")
    }
}
