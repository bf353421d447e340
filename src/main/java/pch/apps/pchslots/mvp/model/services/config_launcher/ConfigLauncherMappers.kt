/*
 * Mappers for the config launcher: one turns the stored server flag into a Server, the other pairs
 * a scenario's endpoints with their stored mock flags.
 */
package pch.apps.pchslots.mvp.model.services.config_launcher

import io.reactivex.functions.Function
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server

/** The stored server flag as the Server it stands for. */
internal object ServerConfigMapper : Function<Int, Server> {
    override fun apply(serverFlag: Int): Server = Server.fromValue(serverFlag)
}

/** Each endpoint of the scenario with its stored mock flag (same order as the endpoints). */
internal class GetScenarioEndpointsMapper(private val endpoints: List<Endpoint>) : Function<List<Boolean>, List<Endpoint>> {
    /**
     * Missing flags default to false: three endpoints with flags [true] give true, false, false,
     * and extra flags are ignored. copy leaves the original endpoints unchanged.
     */
    override fun apply(mockFlags: List<Boolean>): List<Endpoint> =
        endpoints.mapIndexed { i, endpoint -> endpoint.copy(shouldMock = mockFlags.getOrElse(i) { false }) }
}
