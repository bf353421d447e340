/*
 * Builds the VIP service from the app data service, the session service and a VipDAO, each taken
 * from its provider when get runs.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.vip.VipServiceImpl
import pch.apps.pchslots.persistence.dao.vip.VipDAO

class DomainModule_ProvideVipServiceFactory(
    val module: DomainModule,
    val appDataServiceProvider: Provider<AppDataService>,
    val sessionServiceProvider: Provider<SessionService>,
    val vipDaoProvider: Provider<VipDAO>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        val appDataService = appDataServiceProvider.get()
        val sessionService = sessionServiceProvider.get()
        val dao = vipDaoProvider.get()
        // Arguments are positional and match the order the providers are read in; the result is a
        // new instance typed as Any, so consumers must cast it.
        return VipServiceImpl(appDataService, sessionService, dao)
    }
}
