/*
 * Forwards the flag to the config launcher service keyed by the endpoint's id, so only the id of
 * the passed Endpoint is used; its other fields are not read.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint

class SetMockEndpointFlagUseCaseImpl(private val configLauncherService: ConfigLauncherService) : SetMockEndpointFlagUseCase {

    override fun setMockEndpointFlag(endpoint: Endpoint, useMock: Boolean): Completable =
            configLauncherService.setEndpointMockFlag(endpoint.id, useMock)
}
