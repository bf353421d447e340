/*
 * Declares the config launcher's settings, all in RxJava 2: per-endpoint mock flags, the chosen
 * server, saving of server responses, logged exceptions, and a scenario's endpoints.
 */
package pch.apps.pchslots.mvp.model.services.config_launcher

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.utils.logging.exceptions.LoggedException

interface ConfigLauncherService {
    fun setEndpointMockFlag(endpointId: String, flag: Boolean): Completable
    val loggedExceptions: Single<List<LoggedException>>
    val serverConfig: Single<Server>
    val saveServerResponses: Single<Boolean>
    fun setSaveResponses(save: Boolean): Completable
    fun getScenarioEndpoints(scenario: Scenario): Single<List<Endpoint>>
    /**
     * Returns a plain String rather than a Single, unlike the other lookups.
     */
    fun getScenarioName(scenario: Scenario): String
}

