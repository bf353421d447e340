/*
 * Builds the AppDataServiceImpl from six distinct dependencies covering load management,
 * preferences, app data, tournaments, session and content paths. The first three are fetched into
 * locals before the constructor call. The app-data DAO is fetched only once, even though the
 * constructor takes it twice.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAO
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class DomainModule_ProvideAppDataServiceFactory(
  val domainModule: DomainModule,
  val appLoadManagerProvider: Provider<AppLoadManager>,
  val appPrefProvider: Provider<AppPref>,
  val appDataDAOProvider: Provider<AppDataDAO>,
  val tournamentDAOProvider: Provider<TournamentDAO>,
  val sessionServiceProvider: Provider<SessionService>,
  val contentPathDataDAOProvider: Provider<ContentPathDataDAO>
) : Provider<Any> {
  override fun get(): Any {
    val appLoadManager = appLoadManagerProvider.get()
    val appPref = appPrefProvider.get()
    // Fetching once and reusing the local is what guarantees the two parameters share one object.
    // Two get() calls could return two different objects if that provider is unscoped.
    val appDataDAO = appDataDAOProvider.get()
    // The same DAO instance fills two constructor parameters
    return AppDataServiceImpl(appLoadManager, appPref, appDataDAO, appDataDAO,
        tournamentDAOProvider.get(), sessionServiceProvider.get(), contentPathDataDAOProvider.get())
  }
}
