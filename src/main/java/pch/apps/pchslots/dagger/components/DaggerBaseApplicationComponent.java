/*
 * Assembles the app's network clients, data-access objects and domain services into one object
 * graph and serves them through the BaseApplicationComponent getters. The constructor keeps the
 * parent ApplicationComponent and runs initialize, which creates one Provider per dependency in
 * dependency order. Parent-backed adapters come first, then the HTTP stack and Retrofit instances,
 * then DAOs on top of the web-service interfaces, then services on top of the DAOs. Most providers
 * are wrapped in DoubleCheck.provider, so each such object is built lazily on its first get() and
 * reused afterwards. Some getters instead ask the parent directly and reject a null result.
 */
package pch.apps.pchslots.dagger.components;

import dagger.internal.Preconditions;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pch.apps.libraries.ui.utils.ResourceHandler;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.dagger.modules.DomainModule;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideAppDataServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideAppNexusParamsServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideConfigLauncherServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideLogServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvidePromoServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideRegistrationServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideRewardsServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideSessionServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideSlotMachinesServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideSweepServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideTokenServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideTournamentServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideUserAgentServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideUserDetailsServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideUserRegistrationErrorHandlerServiceFactory;
import pch.apps.pchslots.dagger.modules.DomainModule_ProvideVipServiceFactory;
import pch.apps.pchslots.dagger.modules.NetworkModule;
import pch.apps.pchslots.dagger.modules.NetworkModule_ProvideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.NetworkModule_ProvideGsonConverterFactory$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.NetworkModule_ProvideResponseCacheFactory;
import pch.apps.pchslots.dagger.modules.NetworkModule_ProvideRetrofitMidTierTwoRx2Factory;
import pch.apps.pchslots.dagger.modules.NetworkModule_ProvideRetrofitPromoFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideAdsCacheCounterDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideAppDataDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideAppNexusParamsDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideAuthenticateDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideAuthenticationWSRx2Factory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideCloudVariablesDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideConfigLauncherDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideContentPathDataDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvidePromoDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvidePromoWSFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideRegistrationDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideRewardedVideoDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideRewardsDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideSlotMachinesDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideStorageDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideSweepDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideTokenDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideTournamentDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideUserAgentDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideUserDetailsDAOFactory;
import pch.apps.pchslots.dagger.modules.PersistenceModule_ProvideVipDAOFactory;
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsService;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService;
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.mvp.model.services.promo.PromoService;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService;
import pch.apps.pchslots.mvp.model.services.slot_machine.SlotMachinesService;
import pch.apps.pchslots.mvp.model.services.sweep.SweepService;
import pch.apps.pchslots.mvp.model.services.token.TokenService;
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService;
import pch.apps.pchslots.mvp.model.services.user_agent.UserAgentService;
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService;
import pch.apps.pchslots.mvp.model.services.vip.VipService;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.api.PromoWS;
import pch.apps.pchslots.persistence.api.ResponseCache;
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAO;
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAO;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAO;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao;
import pch.apps.pchslots.persistence.dao.config_launcher.ConfigLauncherDAO;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAO;
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCache;
import pch.apps.pchslots.persistence.dao.local.StorageDAO;
import pch.apps.pchslots.persistence.dao.promo.PromoDAO;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAO;
import pch.apps.pchslots.persistence.dao.slot_machine.SlotMachinesDAO;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.dao.sweep.SweepDAO;
import pch.apps.pchslots.persistence.dao.token.TokenDAO;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAO;
import pch.apps.pchslots.persistence.dao.user_agent.UserAgentDAO;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO;
import pch.apps.pchslots.persistence.dao.vip.VipDAO;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every Provider field is filled exactly once by initialize during construction and is read
 * afterwards by the getters and by later factories. Objects are not created here. A getter call is
 * what triggers construction of the requested object and, transitively, of anything it needs that
 * has not been built yet.
 */
public final class DaggerBaseApplicationComponent implements BaseApplicationComponent {
  /**
   * Counter DAO built only from the time source. It is exposed directly through
   * getAdsCacheCounterDAO rather than wrapped by a service.
   */
  public Provider<AdsCacheCounterDAO> adsCacheCounterDAO;

  public Provider<AnalyticsManagerEngine> analyticsManagerEngineProvider;

  public Provider<AppLoadManager> appLoadManager;

  public Provider<AppDataDAO> appDataDAOProvider;

  public Provider<AppDataService> appDataService;

  public Provider<AppNexusParamsDAO> appNexusParamsDAO;

  public Provider<AppNexusParamsService> appNexusParamsService;

  public Provider<AppPref> appPrefProvider;

  /**
   * Parent component that supplies application-wide objects such as AppPref, Gson, the Application
   * and the time source. It is read directly by the pass-through getters near the end of the
   * class, and each nested adapter holds its own reference to it.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Adapter over the parent's Application. It feeds the response cache and the storage DAO, the
   * two consumers that need an Android context.
   */
  public Provider<Application> providerApplicationProvider;

  public Provider<AuthenticateDAO> authenticateDAOProvider;

  /**
   * Shared MidTierTwoWSRx2 web-service interface created from the mid-tier Retrofit. Most DAOs
   * take this same provider, so they all talk through one service instance.
   */
  public Provider<MidTierTwoWSRx2> authenticationWSProvider;

  public Provider<CloudVariablesDao> cloudVariablesDaoProvider;

  public Provider<ConfigLauncherDAO> configLauncherDAOProvider;

  public Provider<ConfigLauncherService> configLauncherService;

  public Provider<ContentPathDataDAO> contentPathDataDAOProvider;

  public Provider<ExceptionCache> exceptionCacheProvider;

  public Provider<Gson> providerGsonProvider;

  /**
   * Single Gson converter factory built from the parent's Gson. Both Retrofit instances share it,
   * so JSON parsing behaves the same for mid-tier and promo calls.
   */
  public Provider<GsonConverterFactory> provideGsonConverterFactory$app_prodBuildReleaseModulesReleaseProvider;

  public Provider<LifeFeedManager> lifeFeedManagerProvider;

  public Provider<LogService> logService;

  public Provider<MyTrueTime> myTrueTimeProvider;

  /**
   * Single OkHttpClient built from AppPref and the response cache. Both Retrofit providers are
   * built on this provider, so they share one client and its cache.
   */
  public Provider<OkHttpClient> provideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseProvider;

  public Provider<ResponseCache> provideResponseCacheProvider;

  /**
   * Retrofit for the mid-tier endpoints. It feeds only authenticationWSProvider.
   */
  public Provider<Retrofit> provideRetrofitMidTierTwoRx2Provider;

  /**
   * Second Retrofit over the same client and converter, used only for the promo web service.
   */
  public Provider<Retrofit> provideRetrofitPromoProvider;

  public Provider<PromoDAO> promoDAOProvider;

  public Provider<PromoService> promoService;

  public Provider<PromoWS> promoWSProvider;

  public Provider<RegistrationDAO> registrationDAOProvider;

  public Provider<RegistrationService> registrationService;

  public Provider<RewardsDAO> rewardsDAOProvider;

  public Provider<RewardsService> rewardsService;

  public Provider<SessionService> sessionServiceProvider;

  public Provider<SlotMachinesDAO> slotMachinesDAOProvider;

  public Provider<SlotMachinesService> slotMachinesService;

  public Provider<StorageDAO> storageDAOProvider;

  public Provider<SweepDAO> sweepDAOProvider;

  public Provider<SweepService> sweepService;

  public Provider<TokenDAO> tokenDAOProvider;

  public Provider<TokenService> tokenService;

  public Provider<TournamentDAO> tournamentDAOProvider;

  public Provider<TournamentService> tournamentService;

  public Provider<UserAgentDAO> userAgentDAOProvider;

  public Provider<UserAgentService> userAgentService;

  public Provider<UserDetailsDAO> userDetailsDAOProvider;

  public Provider<UserDetailsService> userDetailsService;

  public Provider<UserRegistrationErrorHandlerService> userRegistrationErrorHandlerService;

  /**
   * Adapter over the parent's ad personal data consent object. Its only consumer is the
   * authenticate DAO.
   */
  public Provider<AdPersonalDataConsent> adPersonalDataConsentProvider;

  public Provider<VipDAO> vipDAOProvider;

  public Provider<VipService> vipService;

  /**
   * The three module parameters are used only inside initialize, where each factory captures its
   * module. The parent component is also kept as a field for the pass-through getters.
   */
  public DaggerBaseApplicationComponent(NetworkModule networkModuleParam,
      PersistenceModule persistenceModuleParam, DomainModule domainModuleParam,
      ApplicationComponent applicationComponentParam) {
    // Assigned before initialize so the field is set by the time any getter runs. The nested
    // adapters receive the parameter rather than this field.
    this.applicationComponent = applicationComponentParam;
    // All provider fields are filled here. Once the constructor returns, every getter has a
    // non-null provider to call.
    initialize(networkModuleParam, persistenceModuleParam, domainModuleParam, applicationComponentParam);

  }

  /**
   * The raw (Provider) casts on the factories trigger unchecked warnings, which this annotation
   * silences. Statement order matters throughout: each factory captures the current value of the
   * provider fields passed to it. Moving a line above the assignment of a provider it uses would
   * hand the factory a null, which would fail only later, when get() is first called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final PersistenceModule persistenceModuleParam, final DomainModule domainModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Plain adapters over the parent, not wrapped in DoubleCheck. Every get() asks the parent
    // again, so the parent alone decides whether these objects are shared.
    this.appPrefProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_appPref(applicationComponentParam);
    this.providerApplicationProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_application(applicationComponentParam);
    // Response cache, created once from the Application. It must be assigned before the OkHttp
    // client on the next line and before the DAOs that take it, such as app data, authenticate,
    // user details, rewards and vip.
    this.provideResponseCacheProvider = DoubleCheck.provider((Provider)new NetworkModule_ProvideResponseCacheFactory(networkModuleParam, providerApplicationProvider));
    // The OkHttp client depends on AppPref and the response cache, so both providers have to be
    // assigned above this line.
    this.provideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseProvider = DoubleCheck.provider((Provider)new NetworkModule_ProvideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseFactory(networkModuleParam, appPrefProvider, provideResponseCacheProvider));
    this.providerGsonProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_gson(applicationComponentParam);
    // Wraps the parent's Gson in a converter factory once. Both Retrofit instances below reuse
    // this provider.
    this.provideGsonConverterFactory$app_prodBuildReleaseModulesReleaseProvider = DoubleCheck.provider((Provider)new NetworkModule_ProvideGsonConverterFactory$app_prodBuildReleaseModulesReleaseFactory(networkModuleParam, providerGsonProvider));
    // Mid-tier Retrofit assembled from the shared client and converter. Its only consumer is the
    // web-service provider on the next line.
    this.provideRetrofitMidTierTwoRx2Provider = DoubleCheck.provider((Provider)new NetworkModule_ProvideRetrofitMidTierTwoRx2Factory(networkModuleParam, provideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseProvider, provideGsonConverterFactory$app_prodBuildReleaseModulesReleaseProvider));
    // One web-service instance, created from the mid-tier Retrofit and shared by every DAO that
    // takes authenticationWSProvider.
    this.authenticationWSProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideAuthenticationWSRx2Factory(persistenceModuleParam, provideRetrofitMidTierTwoRx2Provider));
    // App data DAO reads through the web service and also uses AppPref, Gson and the response
    // cache. It must exist before the session service and app data service are wired.
    this.appDataDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideAppDataDAOFactory(persistenceModuleParam, authenticationWSProvider, appPrefProvider, providerGsonProvider, provideResponseCacheProvider));
    // Time source from the parent. It feeds the authenticate DAO, the ads cache counter DAO and
    // the session service.
    this.myTrueTimeProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_myTrueTime(applicationComponentParam);
    this.adPersonalDataConsentProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_adPersonalDataConsent(applicationComponentParam);
    // Authenticate DAO has the widest set of inputs among the DAOs: web service, Gson, AppPref,
    // time source, response cache and ad consent. All of them are assigned above this line.
    this.authenticateDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideAuthenticateDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider, myTrueTimeProvider, provideResponseCacheProvider, adPersonalDataConsentProvider));
    // Content path DAO takes nothing but its module. It is wired here so it is ready for the app
    // data service.
    this.contentPathDataDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideContentPathDataDAOFactory(persistenceModuleParam));
    // User details DAO is shared by the session, rewards and user details services. Because it is
    // wrapped in DoubleCheck, all three see the same instance.
    this.userDetailsDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideUserDetailsDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider, provideResponseCacheProvider));
    this.sweepDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideSweepDAOFactory(persistenceModuleParam, authenticationWSProvider, appPrefProvider, providerGsonProvider));
    this.tournamentDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideTournamentDAOFactory(persistenceModuleParam, authenticationWSProvider, appPrefProvider, providerGsonProvider));
    this.slotMachinesDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideSlotMachinesDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider));
    // Storage DAO is the only DAO that takes both the Application and the web service. The slot
    // machines service consumes it.
    this.storageDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideStorageDAOFactory(persistenceModuleParam, providerApplicationProvider, appPrefProvider, authenticationWSProvider));
    // Cloud variables DAO is consumed by the session and user details services and is also exposed
    // directly through getCloudVariablesDao.
    this.cloudVariablesDaoProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideCloudVariablesDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider));
    this.registrationDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideRegistrationDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider));
    this.rewardsDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideRewardsDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider, provideResponseCacheProvider));
    this.vipDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideVipDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider, provideResponseCacheProvider));
    // Token DAO lists AppPref first in its arguments, unlike most DAOs here. The argument order
    // must match the factory's constructor, not the order used elsewhere.
    this.tokenDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideTokenDAOFactory(persistenceModuleParam, appPrefProvider, authenticationWSProvider, providerGsonProvider));
    // Promo Retrofit reuses the same client and converter providers as the mid-tier Retrofit, so
    // requests to both endpoints share connection handling and caching.
    this.provideRetrofitPromoProvider = DoubleCheck.provider((Provider)new NetworkModule_ProvideRetrofitPromoFactory(networkModuleParam, provideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseProvider, provideGsonConverterFactory$app_prodBuildReleaseModulesReleaseProvider));
    // Promo web service depends only on the promo Retrofit. It is separate from the shared
    // mid-tier web service.
    this.promoWSProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvidePromoWSFactory(persistenceModuleParam, provideRetrofitPromoProvider));
    // Promo DAO reads through promoWSProvider rather than authenticationWSProvider. It is the only
    // DAO here on the promo endpoint.
    this.promoDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvidePromoDAOFactory(persistenceModuleParam, appPrefProvider, promoWSProvider, providerGsonProvider));
    DoubleCheck.provider((Provider)new PersistenceModule_ProvideRewardedVideoDAOFactory(persistenceModuleParam, myTrueTimeProvider));
    this.userAgentDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideUserAgentDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider));
    // Ads cache counter DAO depends only on the time source.
    this.adsCacheCounterDAO = DoubleCheck.provider((Provider)new PersistenceModule_ProvideAdsCacheCounterDAOFactory(persistenceModuleParam, myTrueTimeProvider));
    this.appNexusParamsDAO = DoubleCheck.provider((Provider)new PersistenceModule_ProvideAppNexusParamsDAOFactory(persistenceModuleParam, authenticationWSProvider, providerGsonProvider, appPrefProvider));
    // App load manager and analytics engine come from the parent without caching. Their lifetime
    // is whatever the parent's methods return.
    this.appLoadManager = new pch_apps_pchslots_dagger_components_ApplicationComponent_appLoadManager(applicationComponentParam);
    this.analyticsManagerEngineProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_analyticsManager(applicationComponentParam);
    // Log service must be assigned before the session service, which takes it as an input.
    this.logService = DoubleCheck.provider((Provider)new DomainModule_ProvideLogServiceFactory(domainModuleParam, analyticsManagerEngineProvider, appPrefProvider, providerGsonProvider));
    // Session service combines ten inputs: AppPref, authenticate and user details DAOs, Gson,
    // analytics, log service, cloud variables DAO, app data DAO and time source. Its first get()
    // builds any of these not yet created, including the HTTP stack behind the DAOs.
    this.sessionServiceProvider = DoubleCheck.provider((Provider)new DomainModule_ProvideSessionServiceFactory(domainModuleParam, appPrefProvider, authenticateDAOProvider, userDetailsDAOProvider, providerGsonProvider, analyticsManagerEngineProvider, logService, cloudVariablesDaoProvider, appDataDAOProvider, myTrueTimeProvider));
    // App data service depends on the session service, so it has to come after the line above. It
    // in turn feeds the vip and sweep services.
    this.appDataService = DoubleCheck.provider((Provider)new DomainModule_ProvideAppDataServiceFactory(domainModuleParam, appLoadManager, appPrefProvider, appDataDAOProvider, tournamentDAOProvider, sessionServiceProvider, contentPathDataDAOProvider));
    this.slotMachinesService = DoubleCheck.provider((Provider)new DomainModule_ProvideSlotMachinesServiceFactory(domainModuleParam, appPrefProvider, slotMachinesDAOProvider, storageDAOProvider));
    // Life feed manager from the parent, used only by the tournament service together with the
    // tournament DAO and app load manager.
    this.lifeFeedManagerProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_lifeFeedManager(applicationComponentParam);
    this.tournamentService = DoubleCheck.provider((Provider)new DomainModule_ProvideTournamentServiceFactory(domainModuleParam, tournamentDAOProvider, lifeFeedManagerProvider, appLoadManager));
    // Registration and user registration error handler services each wrap their own DoubleCheck
    // but share one registration DAO instance.
    this.registrationService = DoubleCheck.provider((Provider)new DomainModule_ProvideRegistrationServiceFactory(domainModuleParam, registrationDAOProvider));
    this.userRegistrationErrorHandlerService = DoubleCheck.provider((Provider)new DomainModule_ProvideUserRegistrationErrorHandlerServiceFactory(domainModuleParam, registrationDAOProvider));
    // Rewards service reads the same user details DAO instance as the session and user details
    // services.
    this.rewardsService = DoubleCheck.provider((Provider)new DomainModule_ProvideRewardsServiceFactory(domainModuleParam, rewardsDAOProvider, userDetailsDAOProvider));
    this.userDetailsService = DoubleCheck.provider((Provider)new DomainModule_ProvideUserDetailsServiceFactory(domainModuleParam, userDetailsDAOProvider, appPrefProvider, cloudVariablesDaoProvider));
    // Vip service depends on the app data and session services, both cached. It therefore reuses
    // the instances handed out by getAppDataService and getSessionService.
    this.vipService = DoubleCheck.provider((Provider)new DomainModule_ProvideVipServiceFactory(domainModuleParam, appDataService, sessionServiceProvider, vipDAOProvider));
    this.tokenService = DoubleCheck.provider((Provider)new DomainModule_ProvideTokenServiceFactory(domainModuleParam, tokenDAOProvider));
    // Sweep service needs the token service, so the token service is wired on the line above. It
    // also shares the app data service instance.
    this.sweepService = DoubleCheck.provider((Provider)new DomainModule_ProvideSweepServiceFactory(domainModuleParam, sweepDAOProvider, appDataService, tokenService));
    this.promoService = DoubleCheck.provider((Provider)new DomainModule_ProvidePromoServiceFactory(domainModuleParam, promoDAOProvider));
    // Config launcher DAO uses only AppPref. Together with the parent's exception cache it forms
    // the config launcher service chain.
    this.configLauncherDAOProvider = DoubleCheck.provider((Provider)new PersistenceModule_ProvideConfigLauncherDAOFactory(persistenceModuleParam, appPrefProvider));
    this.exceptionCacheProvider = new pch_apps_pchslots_dagger_components_ApplicationComponent_exceptionCache(applicationComponentParam);
    this.configLauncherService = DoubleCheck.provider((Provider)new DomainModule_ProvideConfigLauncherServiceFactory(domainModuleParam, configLauncherDAOProvider, exceptionCacheProvider));
    this.userAgentService = DoubleCheck.provider((Provider)new DomainModule_ProvideUserAgentServiceFactory(domainModuleParam, userAgentDAOProvider));
    // App nexus params service wraps the DAO built earlier from the shared web service, Gson and
    // AppPref.
    this.appNexusParamsService = DoubleCheck.provider((Provider)new DomainModule_ProvideAppNexusParamsServiceFactory(domainModuleParam, appNexusParamsDAO));
  }

  /**
   * The first call creates the session service and any of its not-yet-built dependencies. Every
   * later call returns the same instance because the provider is wrapped in DoubleCheck.
   */
  @Override
  public SessionService getSessionService() {
    return sessionServiceProvider.get();
  }

  @Override
  public UserDetailsService getUserDetailsService() {
    return userDetailsService.get();
  }

  @Override
  public RegistrationService getRegistrationService() {
    return registrationService.get();
  }

  @Override
  public UserRegistrationErrorHandlerService getUserRegistrationErrorHandlerService() {
    return userRegistrationErrorHandlerService.get();
  }

  @Override
  public PromoService getPromoService() {
    return promoService.get();
  }

  @Override
  public SlotMachinesService getSlotMachinesService() {
    return slotMachinesService.get();
  }

  @Override
  public TournamentService getTournamentService() {
    return tournamentService.get();
  }

  /**
   * Exposes the DAO itself rather than a service. Callers share the instance used by the session
   * and user details services.
   */
  @Override
  public CloudVariablesDao getCloudVariablesDao() {
    return cloudVariablesDaoProvider.get();
  }

  @Override
  public RewardsService getRewardsService() {
    return rewardsService.get();
  }

  /**
   * Returns the cached counter DAO, the same instance regardless of which caller asks first.
   */
  @Override
  public AdsCacheCounterDAO getAdsCacheCounterDAO() {
    return adsCacheCounterDAO.get();
  }

  @Override
  public AppDataService getAppDataService() {
    return appDataService.get();
  }

  @Override
  public LogService getLogService() {
    return logService.get();
  }

  @Override
  public VipService getVipService() {
    return vipService.get();
  }

  @Override
  public TokenService getTokenService() {
    return tokenService.get();
  }

  @Override
  public AppNexusParamsService getAppNexusParamsService() {
    return appNexusParamsService.get();
  }

  @Override
  public SweepService getSweepService() {
    return sweepService.get();
  }

  @Override
  public ConfigLauncherService getConfigLauncherService() {
    return configLauncherService.get();
  }

  /**
   * Asks the parent directly instead of going through myTrueTimeProvider. The result is the same
   * object the parent would give any adapter. Preconditions.checkNotNull throws
   * NullPointerException with this message if the parent returns null.
   */
  @Override
  public MyTrueTime getTrueTime() {
    MyTrueTime trueTime = applicationComponent.getTrueTime();
    Preconditions.checkNotNull(trueTime, "Cannot return null from a non-@Nullable component method");
    return trueTime;
  }

  /**
   * The advertising id helper has no provider field because no factory in initialize takes it.
   * This getter is its only route out of the component.
   */
  @Override
  public AdvertisingIdClientHelper getAdvertisingIdClientHelper() {
    AdvertisingIdClientHelper helper = applicationComponent.getAdvertisingIdClientHelper();
    Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable component method");
    return helper;
  }

  /**
   * Like the advertising helper, the resource handler is only passed through from the parent, with
   * the same null check.
   */
  @Override
  public ResourceHandler getResourceHandler() {
    ResourceHandler handler = applicationComponent.getResourceHandler();
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }

  /**
   * Sound player is passed through from the parent. A null from the parent causes a
   * NullPointerException here rather than being returned to the caller.
   */
  @Override
  public SoundPlayer getSoundPlayer() {
    SoundPlayer player = applicationComponent.getSoundPlayer();
    Preconditions.checkNotNull(player, "Cannot return null from a non-@Nullable component method");
    return player;
  }

  @Override
  public UserAgentService getUserAgentService() {
    return userAgentService.get();
  }

  /**
   * Reads the parent directly instead of using appPrefProvider. Both routes call
   * applicationComponent.getAppPref, so they yield what the parent hands out.
   */
  @Override
  public AppPref getAppPref() {
    AppPref pref = applicationComponent.getAppPref();
    Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
    return pref;
  }

  /**
   * Adapter that turns the parent's getter into a Provider so factories can take it as a
   * dependency. Each get() forwards to the parent, and a null result becomes a
   * NullPointerException.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_adPersonalDataConsent implements Provider<AdPersonalDataConsent> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_adPersonalDataConsent(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AdPersonalDataConsent get() {
      AdPersonalDataConsent consent = applicationComponent.getAdPersonalDataConsent();
      Preconditions.checkNotNull(consent, "Cannot return null from a non-@Nullable component method");
      return consent;
    }
  }

  /**
   * Forwards to the parent's analytics engine on each get(). The log and session services receive
   * it through this adapter.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_analyticsManager implements Provider<AnalyticsManagerEngine> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_analyticsManager(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AnalyticsManagerEngine get() {
      AnalyticsManagerEngine engine = applicationComponent.getAnalyticsManagerEngine();
      Preconditions.checkNotNull(engine, "Cannot return null from a non-@Nullable component method");
      return engine;
    }
  }

  /**
   * Adapter for the app load manager, consumed by the app data and tournament services. There is
   * no caching here, so each get() asks the parent again.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_appLoadManager implements Provider<AppLoadManager> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_appLoadManager(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppLoadManager get() {
      AppLoadManager manager = applicationComponent.getAppLoadManager();
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }

  /**
   * Source of AppPref for most factories in initialize. Cached objects built from it keep whatever
   * instance they received at creation.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_appPref implements Provider<AppPref> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_appPref(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppPref get() {
      AppPref pref = applicationComponent.getAppPref();
      Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
      return pref;
    }
  }

  /**
   * Supplies the Application to the response cache and storage DAO. A null from the parent fails
   * here with a NullPointerException.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_application implements Provider<Application> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_application(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Application get() {
      Application application = applicationComponent.getApplication();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  /**
   * Exception cache adapter, used only when the config launcher service is first built.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_exceptionCache implements Provider<ExceptionCache> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_exceptionCache(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ExceptionCache get() {
      ExceptionCache cache = applicationComponent.getExceptionCache();
      Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable component method");
      return cache;
    }
  }

  /**
   * Gson adapter shared by the converter factory, DAOs and services. Each call asks the parent, so
   * sharing one Gson depends on the parent.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_gson implements Provider<Gson> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_gson(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Gson get() {
      Gson gson = applicationComponent.getGson();
      Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
      return gson;
    }
  }

  /**
   * Life feed manager adapter whose only consumer is the tournament service factory.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_lifeFeedManager implements Provider<LifeFeedManager> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_lifeFeedManager(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public LifeFeedManager get() {
      LifeFeedManager manager = applicationComponent.getLifeFeedManager();
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }

  /**
   * Time source adapter feeding the DAOs and session service. getTrueTime above reaches the same
   * parent method without going through this class.
   */
  public static class pch_apps_pchslots_dagger_components_ApplicationComponent_myTrueTime implements Provider<MyTrueTime> {
    public final ApplicationComponent applicationComponent;

    public pch_apps_pchslots_dagger_components_ApplicationComponent_myTrueTime(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public MyTrueTime get() {
      MyTrueTime trueTime = applicationComponent.getTrueTime();
      Preconditions.checkNotNull(trueTime, "Cannot return null from a non-@Nullable component method");
      return trueTime;
    }
  }
}
