package pch.apps.pchslots.dagger.components.base

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

/**
 * The app-wide objects that both application graphs expose to the graphs built on them.
 */
interface BaseComponent {
    fun getTrueTime(): MyTrueTime
    fun getSoundPlayer(): SoundPlayer
    fun getResourceHandler(): ResourceHandler
    fun getAppPref(): AppPref
    fun getAdvertisingIdClientHelper(): AdvertisingIdClientHelper
}
