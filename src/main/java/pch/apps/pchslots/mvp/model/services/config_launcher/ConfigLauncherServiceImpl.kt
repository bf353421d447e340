/*
 * Exposes config-launcher settings by delegating to ConfigLauncherDAO, and reads logged exceptions
 * from ExceptionCache. The endpoint lists for each scenario are fixed in this class.
 * getScenarioEndpoints picks the list for a scenario, sends only its ids to the DAO to get their
 * statuses, and lets GetScenarioEndpointsMapper join those statuses with the full Endpoint
 * objects. The class holds no state beyond its two dependencies, so each call builds its endpoint
 * list again.
 */
package pch.apps.pchslots.mvp.model.services.config_launcher

import io.reactivex.Completable
import io.reactivex.Single

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Endpoint
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Scenario
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.persistence.dao.config_launcher.ConfigLauncherDAO
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCache
import pch.apps.pchslots.utils.logging.exceptions.LoggedException

class ConfigLauncherServiceImpl(
        private val mConfigLauncherDAO: ConfigLauncherDAO,
        private val mExceptionCache: ExceptionCache): ConfigLauncherService {

    override fun setEndpointMockFlag(endpointId: String, flag: Boolean): Completable {
        return mConfigLauncherDAO.setEndpointMockFlag(endpointId, flag)
    }

    override val loggedExceptions: Single<List<LoggedException>>
        get() = Single.fromCallable {
            mExceptionCache.readExceptions()?.let { msg ->
                listOf(*msg)
            } ?: emptyList<LoggedException>()
        }

    override val serverConfig: Single<Server>
        get() = mConfigLauncherDAO.getServerFlag().map(ServerConfigMapper)


    override val saveServerResponses: Single<Boolean>
        get() = mConfigLauncherDAO.getSaveServerResponses()

    override fun setSaveResponses(save: Boolean) = mConfigLauncherDAO.setSaveResponses(save)

    override fun getScenarioEndpoints(scenario: Scenario): Single<List<Endpoint>> {
        // The mapper gets the same list whose ids were sent, so it can match the statuses back to
        // their endpoints; for APP_START that is the eleven endpoints below.
        val endpoints = getEndpoints(scenario)
        return mConfigLauncherDAO.getEndpointStatuses(getEndpointIds(endpoints))
                .map(GetScenarioEndpointsMapper(endpoints))
    }

    override fun getScenarioName(scenario: Scenario) =
            when (scenario) {
                Scenario.APP_START -> "App start"
            }

    private fun getEndpoints(scenario: Scenario) =
            when (scenario) {
                Scenario.APP_START -> getAppStartEndpoints()
            }


    private fun getEndpointIds(endpoints: List<Endpoint>): List<String>{
        // The result holds one id per endpoint, in the same order, and keeps any duplicates.
        val result = ArrayList<String>()
        endpoints.map { result.add(it.id) }
        return result
    }

    private fun getAppStartEndpoints(): List<Endpoint>{
        val result: ArrayList<Endpoint> = ArrayList()
        // Each app-start endpoint gets false as its third argument, and this order is the order of
        // the ids sent to the DAO.
        result.add(Endpoint("APP_LOAD", "App load", false))
        result.add(Endpoint("ACCESS_TOKEN", "Access token", false))
        result.add(Endpoint("AUTH_USER_CREDENTIALS", "Auth user cred", false))
        result.add(Endpoint("APP_ID", "App ID", false))
        result.add(Endpoint("VIP_STATUS", "Vip status", false))
        result.add(Endpoint("REWARDS_USER_DETAILS", "Rewards user detail", false))
        result.add(Endpoint("DAILY_PRIZE_STATUS", "Daily prize status", false))
        result.add(Endpoint("PASSTHROUGH", "Passthrough", false))
        result.add(Endpoint("SEGMENTATION", "Segmentation", false))
        result.add(Endpoint("WELCOME_TOKENS", "Welcome tokens", false))
        result.add(Endpoint("LOG_IN", "Log in", false))

        return result
    }

    private fun getOtherEndPoints(): List<Endpoint>{
        val result: ArrayList<Endpoint> = ArrayList()
        // These five endpoints are built the same way as the app-start list.
        result.add(Endpoint("EMAIL_VERIFY_INIT", "Email Verify Init", false))
        result.add(Endpoint("EMAIL_VERIFY_COMPLETE", "Email Verify Complete", false))
        result.add(Endpoint("MINI_REG_PLUS_REGISTRATION", "Mini Reg Plus Registration", false))
        result.add(Endpoint("COMPLETE_FULL_REG", "Upgrade to Full Reg", false))
        result.add(Endpoint("COMPLETE_MINI_REG_PLUS", "Upgrade to Mini Reg Plus", false))

        return result
    }

}
