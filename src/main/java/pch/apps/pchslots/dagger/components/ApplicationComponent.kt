/*
 * Exposes application-wide objects: the Android Application, a Gson instance, analytics, ad
 * consent and advertising-id helpers, the life feed, app load manager and exception cache. Five
 * getters override BaseComponent members and are also redeclared in BaseApplicationComponent, so
 * both application components declare the same time, sound, resource, preference and
 * advertising-id getters.
 */
package pch.apps.pchslots.dagger.components

import android.app.Application

import com.google.gson.Gson

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCache
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

interface ApplicationComponent : BaseComponent {
    fun getAnalyticsManagerEngine(): AnalyticsManagerEngine
    fun getApplication(): Application
    fun getAdPersonalDataConsent(): AdPersonalDataConsent
    fun getGson(): Gson
    /**
     * Overrides of BaseComponent getters; code typed only as BaseComponent reaches these objects
     * through this interface or BaseApplicationComponent.
     */
    override fun getTrueTime(): MyTrueTime
    override fun getSoundPlayer(): SoundPlayer
    fun getLifeFeedManager(): LifeFeedManager
    override fun getResourceHandler(): ResourceHandler
    override fun getAppPref(): AppPref
    fun getAppLoadManager(): AppLoadManager
    override fun getAdvertisingIdClientHelper(): AdvertisingIdClientHelper
    fun getExceptionCache(): ExceptionCache
}
