/*
 * Splash screen contract: it reports init completion with the sound setting, a critical error by
 * code, or maintenance, and starts the resource cache service.
 */
package pch.apps.pchslots.mvp.view.splash

import pch.apps.pchslots.mvp.view.View

interface SplashView : View {

    fun notifyInitCompleted(isSoundEnabled: Boolean)

    fun showCriticalError(errorCode: Int)

    fun notifyUnderMaintenanceError()

    fun initCacheResourcesService()
}
