/*
 * Builds the app-wide object graph from an ApplicationModule and a StorageModule and exposes parts
 * of it through getters. The constructor only links factories into a chain of providers; no object
 * is created until a getter calls get, which then also creates whatever the requested object
 * depends on. Because each provider is memoized, every dependent shares one instance of, for
 * example, the Application or AppPref.
 */
package pch.apps.pchslots.dagger.components;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import pch.apps.libraries.ui.utils.ResourceHandler;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.libraries.ui.widgets.sound.SoundPlayerController;
import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.dagger.modules.ApplicationModule;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesAdvertisingIdClientHelper$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesAnalyticsManager$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesApplicationFactory;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesMyTrueTimeFactory;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesSoundPlayerControllerFactory;
import pch.apps.pchslots.dagger.modules.ApplicationModule_ProvidesSoundPoolPlayerFactory;
import pch.apps.pchslots.dagger.modules.StorageModule;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvideAdPersonalDataConsentFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvideErrorDictionaryFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvideGsonFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvideSharedPreferencesFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvidesAppLoadManager$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvidesExceptionCache$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvidesLifeFeedManager$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.dagger.modules.StorageModule_ProvidesServerConfig$app_prodBuildReleaseModulesReleaseFactory;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.server_config.ServerConfig;
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCache;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;

/**
 * Wires application wide singletons. Each provider is wrapped by DoubleCheck.provider, so its factory
 * runs at most once and later get calls return the cached object.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field is handed to the factories of its dependents at initialize time, so reassigning a
   * field later would leave those dependents bound to the old provider.
   */
  public Provider<AdPersonalDataConsent> adPersonalDataConsent;

  public Provider<AdvertisingIdClientHelper> advertisingIdClientHelper;

  public Provider<AnalyticsManagerEngine> analyticsManager;

  public Provider<AppLoadManager> appLoadManager;

  public Provider<AppPref> appPref;

  public Provider<Application> application;

  public Provider<ExceptionCache> exceptionCache;

  public Provider<Gson> gson;

  public Provider<LifeFeedManager> lifeFeedManager;

  public Provider<MyTrueTime> myTrueTime;

  public Provider<ResourceHandler> resourceHandler;

  public Provider<ServerConfig> serverConfig;

  public Provider<SoundPlayerController> soundPlayerController;

  public Provider<SoundPlayer> soundPlayer;

  public DaggerApplicationComponent(
      final ApplicationModule applicationModuleParam, final StorageModule storageModuleParam) {
    initialize(applicationModuleParam, storageModuleParam);
  }

  /**
   * Order matters: each factory receives the current value of the fields it depends on, so a
   * provider must be assigned before any factory that takes it; moving appPref below
   * soundPlayerController, for instance, would pass null into that factory.
   */
  private void initialize(
      final ApplicationModule applicationModuleParam, final StorageModule storageModuleParam) {
    this.application =
        DoubleCheck.provider((Provider)new ApplicationModule_ProvidesApplicationFactory(applicationModuleParam));
    // ResourceHandler is produced by the storage module's error dictionary factory and needs only
    // the Application.
    this.resourceHandler =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvideErrorDictionaryFactory(
                storageModuleParam, this.application));
    this.myTrueTime =
        DoubleCheck.provider((Provider)new ApplicationModule_ProvidesMyTrueTimeFactory(applicationModuleParam));
    this.appPref =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvideSharedPreferencesFactory(
                storageModuleParam, this.application));
    this.soundPlayerController =
        DoubleCheck.provider((Provider)
            new ApplicationModule_ProvidesSoundPlayerControllerFactory(
                applicationModuleParam, this.appPref));
    // Chain: soundPlayer needs soundPlayerController, which needs appPref, which needs
    // application; the first getSoundPlayer call creates application, appPref, controller and
    // player in that order and caches each.
    this.soundPlayer =
        DoubleCheck.provider((Provider)
            new ApplicationModule_ProvidesSoundPoolPlayerFactory(
                applicationModuleParam, this.soundPlayerController));
    // lifeFeedManager and appLoadManager take only the module, so they depend on no other provider
    // here.
    this.lifeFeedManager =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvidesLifeFeedManager$app_prodBuildReleaseModulesReleaseFactory(
                storageModuleParam));
    // serverConfig reads through the same appPref provider, so it shares the AppPref instance used
    // by soundPlayerController and analyticsManager.
    this.serverConfig =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvidesServerConfig$app_prodBuildReleaseModulesReleaseFactory(
                storageModuleParam, this.appPref));
    this.appLoadManager =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvidesAppLoadManager$app_prodBuildReleaseModulesReleaseFactory(
                storageModuleParam));
    this.advertisingIdClientHelper =
        DoubleCheck.provider((Provider)
            new ApplicationModule_ProvidesAdvertisingIdClientHelper$app_prodBuildReleaseModulesReleaseFactory(
                applicationModuleParam, this.application));
    // The first getAnalyticsManagerEngine call resolves appLoadManager, appPref and
    // advertisingIdClientHelper, the last two sharing one Application, and hands them to the
    // module; later calls return that first engine.
    this.analyticsManager =
        DoubleCheck.provider((Provider)
            new ApplicationModule_ProvidesAnalyticsManager$app_prodBuildReleaseModulesReleaseFactory(
                applicationModuleParam,
                this.appLoadManager,
                this.appPref,
                this.advertisingIdClientHelper));
    // gson has no inputs; exceptionCache reuses this same Gson instance together with the
    // Application.
    this.gson = DoubleCheck.provider((Provider)new StorageModule_ProvideGsonFactory(storageModuleParam));
    this.exceptionCache =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvidesExceptionCache$app_prodBuildReleaseModulesReleaseFactory(
                storageModuleParam, this.gson, this.application));
    // Consent state is built from the Application alone.
    this.adPersonalDataConsent =
        DoubleCheck.provider((Provider)
            new StorageModule_ProvideAdPersonalDataConsentFactory(
                storageModuleParam, this.application));
  }

  /**
   * Each getter calls get on its provider, so the first call builds the object plus any
   * dependencies not yet built, and later calls, from any thread, return the cached instance.
   */
  @Override
  public AdPersonalDataConsent getAdPersonalDataConsent() {
    return this.adPersonalDataConsent.get();
  }

  @Override
  public AdvertisingIdClientHelper getAdvertisingIdClientHelper() {
    return this.advertisingIdClientHelper.get();
  }

  @Override
  public AnalyticsManagerEngine getAnalyticsManagerEngine() {
    return this.analyticsManager.get();
  }

  @Override
  public AppLoadManager getAppLoadManager() {
    return this.appLoadManager.get();
  }

  @Override
  public AppPref getAppPref() {
    return this.appPref.get();
  }

  /**
   * All Application-dependent objects above receive this same instance, created once by
   * ApplicationModule.
   */
  @Override
  public Application getApplication() {
    return this.application.get();
  }

  @Override
  public ExceptionCache getExceptionCache() {
    return this.exceptionCache.get();
  }

  @Override
  public Gson getGson() {
    return this.gson.get();
  }

  @Override
  public LifeFeedManager getLifeFeedManager() {
    return this.lifeFeedManager.get();
  }

  /**
   * The interface names this getTrueTime, but it is backed by the myTrueTime provider, which has
   * no other dependencies.
   */
  @Override
  public MyTrueTime getTrueTime() {
    return this.myTrueTime.get();
  }

  @Override
  public ResourceHandler getResourceHandler() {
    return this.resourceHandler.get();
  }

  @Override
  public SoundPlayer getSoundPlayer() {
    return this.soundPlayer.get();
  }
}
