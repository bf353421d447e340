/*
 * Assembles a SessionServiceImpl from nine dependencies, the most of any factory here:
 * preferences, the authentication and user-detail DAOs, Gson, the analytics engine, the log
 * service, cloud variables, app data and a time source. get() asks every provider once per call,
 * left to right in the constructor's parameter order, and returns a new service.
 */
package pch.apps.pchslots.dagger.modules

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.authenticate.SessionServiceImpl
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAO
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class DomainModule_ProvideSessionServiceFactory(
  val domainModule: DomainModule,
  val appPrefProvider: Provider<AppPref>,
  val authenticateDAOProvider: Provider<AuthenticateDAO>,
  val userDetailsDAOProvider: Provider<UserDetailsDAO>,
  val gsonProvider: Provider<Gson>,
  val analyticsManagerEngineProvider: Provider<AnalyticsManagerEngine>,
  val logServiceProvider: Provider<LogService>,
  val cloudVariablesDaoProvider: Provider<CloudVariablesDao>,
  val appDataDAOProvider: Provider<AppDataDAO>,
  val myTrueTimeProvider: Provider<MyTrueTime>
) : Provider<Any> {
  /**
   * LogService is fetched during this call, so building a session service also forces a log
   * service to be resolved.
   */
  override fun get() = SessionServiceImpl(appPrefProvider.get(),
      authenticateDAOProvider.get(), userDetailsDAOProvider.get(), gsonProvider.get(),
      analyticsManagerEngineProvider.get(), logServiceProvider.get(),
      cloudVariablesDaoProvider.get(), appDataDAOProvider.get(), myTrueTimeProvider.get())
}
