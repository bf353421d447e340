/*
 * Supplies a PromoServiceImpl built around the PromoDAO from its provider, constructing a new
 * service on each get().
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.promo.PromoServiceImpl
import pch.apps.pchslots.persistence.dao.promo.PromoDAO

class DomainModule_ProvidePromoServiceFactory(
  val domainModule: DomainModule,
  val promoDAOProvider: Provider<PromoDAO>
) : Provider<Any> {
  override fun get() = PromoServiceImpl(promoDAOProvider.get())
}
