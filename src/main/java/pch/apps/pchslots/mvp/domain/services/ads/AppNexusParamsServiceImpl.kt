/*
 * Delegates the token request unchanged to the DAO, so errors and threading are whatever the DAO's
 * Single carries.
 */
package pch.apps.pchslots.mvp.domain.services.ads

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.ads.TokensResponse
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAO

class AppNexusParamsServiceImpl(private val appNexusParamsDAO: AppNexusParamsDAO) : AppNexusParamsService {
    override fun getOffersTokens(appId: Int): Single<TokensResponse> = appNexusParamsDAO.fetchOffersTokens(appId)
}
