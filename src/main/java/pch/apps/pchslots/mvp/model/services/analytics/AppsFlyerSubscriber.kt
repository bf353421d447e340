/*
 * Emits the immediate result of the user-information check: -1 if firstTimeOpen is false, 1 if
 * AppsFlyer was already checked, otherwise it hands the emitter to initAppsFlyer.
 */
package pch.apps.pchslots.mvp.model.services.analytics

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import timber.log.Timber

class AppsFlyerSubscriber internal constructor(
        private val outer: RequestUserInformation)
    : SingleOnSubscribe<Int> {

    override fun subscribe(emitter: SingleEmitter<Int>) {
        if(!outer.impl.preferences.firstTimeOpen) {
            emitter.onSuccess(-1)
        } else {
            Timber.d("Checking AppsFlyer...")
            if (!outer.impl.preferences.isAppsFlyerChecked(outer.impl.activityHandler.activity)) {
                // Nothing is emitted here; the AppsFlyer listener callbacks complete the emitter
                // later.
                outer.impl.initAppsFlyer(emitter)
            } else {
                emitter.onSuccess(1)
            }
        }
    }
}
