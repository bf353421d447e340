/*
 * Builds a SweepsServiceImpl from a SweepDAO, the AppDataService and a TokenService, each fetched
 * from its provider on every get() call.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.sweep.SweepsServiceImpl
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.persistence.dao.sweep.SweepDAO

class DomainModule_ProvideSweepServiceFactory(
  val domainModule: DomainModule,
  val sweepDAOProvider: Provider<SweepDAO>,
  val appDataServiceProvider: Provider<AppDataService>,
  val tokenServiceProvider: Provider<TokenService>
) : Provider<Any> {
  /**
   * AppDataService is requested by its interface type, so whichever binding the graph holds for
   * that type is supplied here.
   */
  override fun get() = SweepsServiceImpl(sweepDAOProvider.get(),
      appDataServiceProvider.get(), tokenServiceProvider.get())
}
