/*
 * Declares choosing a config launcher Server, reporting only completion or error through an RxJava
 * 2 Completable.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

interface SetServerUseCase {
    fun setServer(server: Server): Completable
}

