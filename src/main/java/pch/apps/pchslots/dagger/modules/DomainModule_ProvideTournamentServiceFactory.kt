/*
 * Builds a tournament service from three injected collaborators. On every get call it pulls a
 * fresh value from each provider and hands them to a new TournamentServiceImpl, which is returned
 * as Any.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.tournament.TournamentServiceImpl
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAO

class DomainModule_ProvideTournamentServiceFactory(
    val module: DomainModule,
    val tournamentDaoProvider: Provider<TournamentDAO>,
    val lifeFeedManagerProvider: Provider<LifeFeedManager>,
    val appLoadManagerProvider: Provider<AppLoadManager>) : Provider<Any> {
    override fun get(): Any {
        val module = this.module
        // The providers are read in constructor-argument order: the DAO, then the life feed
        // manager, then the app load manager.
        val dao = tournamentDaoProvider.get()
        val lifeFeedManager = lifeFeedManagerProvider.get()
        val appLoadManager = appLoadManagerProvider.get()
        return TournamentServiceImpl(dao, lifeFeedManager, appLoadManager)
    }
}
