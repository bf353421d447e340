/*
 * Builds a ConfigLauncherServiceImpl from a ConfigLauncherDAO and an ExceptionCache, fetched from
 * their providers in that order on every get() call.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherServiceImpl
import pch.apps.pchslots.persistence.dao.config_launcher.ConfigLauncherDAO
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCache

class DomainModule_ProvideConfigLauncherServiceFactory(
  val domainModule: DomainModule,
  val configLauncherDAOProvider: Provider<ConfigLauncherDAO>,
  val exceptionCacheProvider: Provider<ExceptionCache>
) : Provider<Any> {
  /**
   * The argument order matches the constructor: the DAO first, then the exception cache.
   */
  override fun get() = ConfigLauncherServiceImpl(configLauncherDAOProvider.get(),
      exceptionCacheProvider.get())
}
