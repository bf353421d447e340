/*
 * Supplies the app-scoped objects built from one Application instance. The sound player is built
 * on a controller that reads and writes the sound flag in AppPref. The analytics engine is
 * assembled from the app-load manager, the preferences and the advertising-id helper, and that
 * helper wraps the application.
 */
package pch.apps.pchslots.dagger.modules

import android.app.Application
import dagger.Module
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.libraries.ui.widgets.sound.SoundPlayerController
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

/**
 * App-wide bindings built from the application: the sound player, server time and analytics.
 */
@Module
class ApplicationModule(private val application: Application) {

    fun providesApplication(): Application = application

    /**
     * Each call builds a new MyTrueTime instance.
     */
    fun providesMyTrueTime(): MyTrueTime = MyTrueTime()

    /**
     * The user's sound setting lives in the preferences.
     */
    fun providesSoundPlayerController(appPref: AppPref): SoundPlayerController = object : SoundPlayerController {
        // Reads the preference on every call, so a change made elsewhere is seen at once.
        override fun isSoundEnabled(): Boolean = appPref.isSoundEnabled

        override fun setSoundEnabled(enabled: Boolean) {
            // The write goes straight to AppPref, so the setting outlives this controller object.
            appPref.isSoundEnabled = enabled
        }
    }

    fun providesSoundPoolPlayer(soundPlayerController: SoundPlayerController): SoundPlayer =
        SoundPlayer(application, soundPlayerController)

    fun providesAdvertisingIdClientHelper(application: Application): AdvertisingIdClientHelper =
        AdvertisingIdClientHelper(application)

    fun providesAnalyticsManager(appLoadManager: AppLoadManager, appPref: AppPref,
                                 advertisingIdClientHelper: AdvertisingIdClientHelper): AnalyticsManagerEngine =
        AnalyticsManagerEngine(appLoadManager, appPref, advertisingIdClientHelper)
}
