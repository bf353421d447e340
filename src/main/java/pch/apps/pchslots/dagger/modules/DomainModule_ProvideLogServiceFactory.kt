/*
 * Builds a LogServiceImpl from the analytics engine, app preferences and a Gson instance, each
 * pulled from its provider on every get().
 */
package pch.apps.pchslots.dagger.modules

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.log.LogServiceImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class DomainModule_ProvideLogServiceFactory(
  val domainModule: DomainModule,
  val analyticsManagerEngineProvider: Provider<AnalyticsManagerEngine>,
  val appPrefProvider: Provider<AppPref>,
  val gsonProvider: Provider<Gson>
) : Provider<Any> {
  /**
   * Gson is injected rather than created here, so the service uses whatever Gson that provider
   * returns.
   */
  override fun get() = LogServiceImpl(analyticsManagerEngineProvider.get(),
      appPrefProvider.get(), gsonProvider.get())
}
