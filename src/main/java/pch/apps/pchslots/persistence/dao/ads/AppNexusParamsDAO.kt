/*
 * Fetches, as an Rx Single, the offer tokens for an app id.
 */
package pch.apps.pchslots.persistence.dao.ads

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.ads.TokensResponse

interface AppNexusParamsDAO {
    fun fetchOffersTokens(appId: Int): Single<TokensResponse>
}

