/*
 * Supplies an AppNexusParamsServiceImpl that wraps the AppNexusParamsDAO from its provider. A new
 * service is constructed on each get().
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsServiceImpl
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAO

class DomainModule_ProvideAppNexusParamsServiceFactory(
  val domainModule: DomainModule,
  val appNexusParamsDAOProvider: Provider<AppNexusParamsDAO>
) : Provider<Any> {
  override fun get() = AppNexusParamsServiceImpl(appNexusParamsDAOProvider.get())
}
