/*
 * An RxJava 2 step that always completes with a result. The token request for APP_ID is made
 * whatever the ticket holds, and any error in that request becomes an all-false result instead of
 * an error in the stream.
 */
package pch.apps.pchslots.mvp.domain.use_cases.ads

import io.reactivex.Single
import io.reactivex.functions.Function
import pch.apps.pchslots.utils.cons.Constants
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult
import timber.log.Timber

/**
 * From the user's auth ticket to the AppNexus parameters: the app's first offer token, and
 * incentivised ads allowed for a user with a ticket. No token, or a failed request, is an
 * unsuccessful result (the caller then reports the ad as failed to load).
 */
class AppNexusParamsMapper(private val useCase: AppNexusParamsUseCaseImpl) : Function<String, Single<AppNexusParamsResult>> {
    override fun apply(authTicket: String): Single<AppNexusParamsResult> =
        useCase.appNexusParamsService.getOffersTokens(Constants.App.APP_ID)
            .map { response ->
                val token = response.tokens.firstOrNull()
                // An empty ticket gives false for the first flag even when a token came back. For
                // example, tokens ["t1","t2"] with ticket "x" give (true, "t1", true), and no
                // tokens give (true, null, false).
                AppNexusParamsResult(authTicket.isNotEmpty(), token, token != null)
            }
            .onErrorReturn { error ->
                Timber.e(error, "AppNexus offer tokens could not be fetched")
                AppNexusParamsResult(false, null, false)
            }
}
