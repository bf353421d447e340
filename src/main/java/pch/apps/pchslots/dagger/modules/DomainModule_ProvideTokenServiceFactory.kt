/*
 * Supplies a token service on request: each get call reads a TokenDAO from its provider and wraps
 * it in a new TokenServiceImpl.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.token.TokenServiceImpl
import pch.apps.pchslots.persistence.dao.token.TokenDAO

class DomainModule_ProvideTokenServiceFactory(
    val module: DomainModule,
    val tokenDaoProvider: Provider<TokenDAO>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val dao = tokenDaoProvider.get()
        return TokenServiceImpl(dao)
    }
}
