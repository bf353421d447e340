package pch.apps.pchslots.mvp.domain.use_cases.ads

import io.reactivex.Single
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult

/** The parameters of an AppNexus interstitial (J42). */
interface AppNexusParamsUseCase {
    fun getAppNexusParams(): Single<AppNexusParamsResult>
}
