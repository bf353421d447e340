/*
 * Switches the server by wiping all app preferences, then storing the server's value and resetting
 * breakMidTier; clearing must come first or it would erase the new values.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class SetServerUseCaseImpl(private val mAppPref: AppPref) : SetServerUseCase {
    override fun setServer(server: Server): Completable =
        Completable.fromAction {
            mAppPref.clearAll()
            mAppPref.serverFlag = server.value
            mAppPref.breakMidTier = false
        }
}
