/*
 * Supplies a RegistrationServiceImpl that wraps the RegistrationDAO from its provider. Each get()
 * call returns a newly built service.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO

class DomainModule_ProvideRegistrationServiceFactory(
  val domainModule: DomainModule,
  val registrationDAOProvider: Provider<RegistrationDAO>
) : Provider<Any> {
  override fun get() = RegistrationServiceImpl(registrationDAOProvider.get())
}
