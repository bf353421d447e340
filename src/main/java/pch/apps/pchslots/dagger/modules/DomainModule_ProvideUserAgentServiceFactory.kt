/*
 * Supplies a user agent service: each get call fetches a UserAgentDAO from its provider and
 * returns a new UserAgentServiceImpl built on it, typed as Any, so callers must cast it.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.user_agent.UserAgentServiceImpl
import pch.apps.pchslots.persistence.dao.user_agent.UserAgentDAO

class DomainModule_ProvideUserAgentServiceFactory(
    val module: DomainModule,
    val userAgentDaoProvider: Provider<UserAgentDAO>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val dao = userAgentDaoProvider.get()
        return UserAgentServiceImpl(dao)
    }
}
