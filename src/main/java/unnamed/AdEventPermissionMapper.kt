/*
 * Turns a permission result into an ad-event logging Completable, with the id choosing the log
 * call: 0 logs an interstitial completion and 1 logs a fail-over. Each call passes the event's
 * action and ad unit together with the permission. The presenter and event are held as Any and are
 * cast on every call, so a wrong type fails only when call runs.
 */
package unnamed

import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.presenter.MainPresenterImpl
import pch.apps.pchslots.mvp.presenter.MainPresenterOnAdEventComplete
import pch.apps.pchslots.mvp.presenter.MainPresenterOnAdEventFailOver
import rx.Completable
import rx.functions.Func1

class AdEventPermissionMapper(
    val id: Int,
    val presenter: Any,
    val adEvent: Any
) : Func1<Any?, Completable> {

    override fun call(t: Any?): Completable {
        // Any id other than 0 or 1 throws NullPointerException instead of returning a Completable.
        when (id) {
            0 -> {
                val response = t as UserTypePermission
                val logService = (presenter as MainPresenterImpl).logService
                val event = adEvent as AdEvent

                return logService.onAppNexusInterstitialComplete(
                    event.action,
                    event.adUnit,
                    response
                )
                    .doOnCompleted(MainPresenterOnAdEventComplete)
            }
            1 -> {
                val response = t as UserTypePermission
                val logService = (presenter as MainPresenterImpl).logService
                val event = adEvent as AdEvent

                return logService.onAppNexusInterstitialFailOver(
                    event.action,
                    event.adUnit,
                    response
                )
                    .doOnCompleted(MainPresenterOnAdEventFailOver)
            }
            else -> throw NullPointerException()
        }
    }
}
