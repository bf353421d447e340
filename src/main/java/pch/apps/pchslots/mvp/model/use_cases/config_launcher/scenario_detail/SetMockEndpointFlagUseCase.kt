/*
 * Declares setting one Endpoint's mock flag, reported only as completion or error via an RxJava 2
 * Completable.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint

/** Whether an endpoint answers with mocked data. */
interface SetMockEndpointFlagUseCase {
    fun setMockEndpointFlag(endpoint: Endpoint, useMock: Boolean): Completable
}
