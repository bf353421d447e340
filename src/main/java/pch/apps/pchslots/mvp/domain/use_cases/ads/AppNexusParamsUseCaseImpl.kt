/*
 * Builds ad-request parameters as one RxJava Single. It first waits for the app-load data and the
 * plain credentials together. It then fetches the EMH credentials and exchanges them for an auth
 * ticket through GetAuthTicketFunction. Finally it hands the ticket to AppNexusParamsMapper along
 * with this use case.
 */
package pch.apps.pchslots.mvp.domain.use_cases.ads

import pch.apps.pchslots.utils.ktx.toV2

import android.util.Pair

import io.reactivex.Single
import io.reactivex.functions.BiFunction


import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsService
import pch.apps.pchslots.mvp.domain.services.services.authenticate.GetAuthTicketFunction
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult

class AppNexusParamsUseCaseImpl(
        val appDataService: AppDataService,
        val sessionService: SessionService,
        val appNexusParamsService: AppNexusParamsService
) : AppNexusParamsUseCase {

    override fun getAppNexusParams(): Single<AppNexusParamsResult> {
        val appLoadSingle = appDataService.getAppLoadManager(false, false)
                .toSingle()
        val plainCredSingle = sessionService.getCredentials(SessionService.CredentialsType.PLAIN).toV2()

        // Both sources must emit before the next step runs, and an error from either fails the
        // whole Single.
        return Single.zip(appLoadSingle.toV2(),
                plainCredSingle,
                BiFunction<AppLoadManager, UserCredentials, Pair<AppLoadManager, UserCredentials>> { appLoadManager, credentials ->
                    Pair(appLoadManager, credentials)
                }
        ).flatMap {
            // EMH credentials, not the plain ones zipped above, are what go through
            // GetAuthTicketFunction and then the mapper.
            val authToken = sessionService.getCredentials(SessionService.CredentialsType.EMH)
            authToken.toV2().flatMap (GetAuthTicketFunction(
                    "Other",
                    sessionService
            )).flatMap(AppNexusParamsMapper(
                    this
            ))
        }
    }
}
