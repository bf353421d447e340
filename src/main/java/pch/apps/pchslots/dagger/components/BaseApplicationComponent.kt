/*
 * Lists the service-layer objects an application-scoped component must supply. These cover tokens,
 * sweeps, tournaments, registration and sessions, rewards, VIP, promos, slot machines, logging,
 * user agent and app data. Two DAOs are also listed, one for cloud variables and one for ad cache
 * counters. The interface extends BaseComponent alone, not ApplicationComponent, so a type
 * implementing both gives one implementation of each of the five shared getters, and both
 * interfaces then see it. Consumers call these getters to pull a service from the component.
 */
package pch.apps.pchslots.dagger.components

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsService
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.promo.PromoService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.slot_machine.SlotMachinesService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.user_agent.UserAgentService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAO
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

interface BaseApplicationComponent : BaseComponent {
    fun getTokenService(): TokenService
    fun getSweepService(): SweepService
    fun getConfigLauncherService(): ConfigLauncherService
    fun getTournamentService(): TournamentService
    fun getUserRegistrationErrorHandlerService(): UserRegistrationErrorHandlerService
    /**
     * These five repeat ApplicationComponent's overrides of BaseComponent getters. Keep their
     * return types in step with those there, since a class implementing both interfaces must
     * return a type that satisfies both declarations.
     */
    override fun getTrueTime(): MyTrueTime
    override fun getSoundPlayer(): SoundPlayer
    override fun getResourceHandler(): ResourceHandler
    override fun getAppPref(): AppPref
    override fun getAdvertisingIdClientHelper(): AdvertisingIdClientHelper

    /**
     * These getters are not marked override, so they are new to this interface. Each returns its
     * service or DAO by the declared type, and the concrete class is left to the component's
     * bindings.
     */
    fun getRegistrationService(): RegistrationService
    fun getCloudVariablesDao(): CloudVariablesDao
    fun getSessionService(): SessionService
    fun getAdsCacheCounterDAO(): AdsCacheCounterDAO
    fun getAppNexusParamsService(): AppNexusParamsService
    fun getUserDetailsService(): UserDetailsService
    fun getRewardsService(): RewardsService
    fun getVipService(): VipService
    fun getPromoService(): PromoService
    fun getSlotMachinesService(): SlotMachinesService
    fun getUserAgentService(): UserAgentService
    fun getLogService(): LogService
    fun getAppDataService(): AppDataService
}
