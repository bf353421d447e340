/*
 * Supplies the registration error handler service: each get call reads a RegistrationDAO from its
 * provider and wraps it in a new UserRegistrationErrorHandlerServiceImpl, returned as Any.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerServiceImpl
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO

class DomainModule_ProvideUserRegistrationErrorHandlerServiceFactory(
    val module: DomainModule,
    val registrationDaoProvider: Provider<RegistrationDAO>) :
    Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val dao = registrationDaoProvider.get()
        return UserRegistrationErrorHandlerServiceImpl(dao)
    }
}
