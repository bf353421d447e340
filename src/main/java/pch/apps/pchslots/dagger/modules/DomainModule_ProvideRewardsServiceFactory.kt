/*
 * Builds a RewardsServiceImpl from a RewardsDAO and a UserDetailsDAO, obtained from their
 * providers in that order each time get() runs.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAO
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO

class DomainModule_ProvideRewardsServiceFactory(
  val domainModule: DomainModule,
  val rewardsDAOProvider: Provider<RewardsDAO>,
  val userDetailsDAOProvider: Provider<UserDetailsDAO>
) : Provider<Any> {
  override fun get() = RewardsServiceImpl(rewardsDAOProvider.get(),
      userDetailsDAOProvider.get())
}
