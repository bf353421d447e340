/*
 * Exposes the source of offer tokens as a single-value RxJava 2 request keyed by app id.
 */
package pch.apps.pchslots.mvp.domain.services.ads

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.ads.TokensResponse

/**
 * The AppNexus (Xandr) parameters the ads server gives an app: its offer tokens.
 */
interface AppNexusParamsService {
    fun getOffersTokens(appId: Int): Single<TokensResponse>
}
