/*
 * Exposes the AppNexus parameters as a single value that needs no input from the caller.
 */
package pch.apps.pchslots.mvp.domain.use_cases.ads

import io.reactivex.Single

import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult

interface AppNexusParamsUseCase {
    fun getAppNexusParams(): Single<AppNexusParamsResult>
}
