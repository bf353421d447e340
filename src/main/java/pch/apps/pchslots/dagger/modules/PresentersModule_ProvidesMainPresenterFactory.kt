/*
 * Assembles the main presenter from sixteen injected dependencies: path, resource, preference,
 * session, log, app-data and promo services, seven use cases, and two ad helpers for interstitial
 * and rewarded-video ads. Each get() pulls one value from every provider, passes them straight to
 * the MainPresenterImpl constructor, and returns the presenter as Any after the shared null check.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.promo.PromoService
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCase
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.SetFirstTimeDateRegistrationTypeUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.OnPromoLinkDetectedUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.ValidatePromoActivityUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCase
import pch.apps.pchslots.mvp.presenter.MainPresenterImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper

/**
 * Holds one Provider per presenter constructor parameter, and get() reads them in the same order
 * as this field list. Adding or removing a presenter dependency therefore means changing this
 * list, the constructor call below, and every call that constructs this factory.
 */
class PresentersModule_ProvidesMainPresenterFactory(
    @JvmField val module: PresentersModule,
    @JvmField val pathHelperProvider: Provider<ActionPathHelper>,
    @JvmField val resourceHandlerProvider: Provider<ResourceHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
    @JvmField val logServiceProvider: Provider<LogService>,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
    @JvmField val promoServiceProvider: Provider<PromoService>,
    @JvmField val completeGameUseCaseProvider: Provider<CompleteGameUseCase>,
    @JvmField val signOutUseCaseProvider: Provider<SignOutUseCase>,
    @JvmField val setFirstTimeDateRegistrationTypeUseCaseProvider: Provider<SetFirstTimeDateRegistrationTypeUseCase>,
    @JvmField val showAdPreferenceUseCaseProvider: Provider<ShowAdPreferenceUseCase>,
    @JvmField val onPromoLinkDetectedUseCaseProvider: Provider<OnPromoLinkDetectedUseCase>,
    @JvmField val validatePromoActivityUseCaseProvider: Provider<ValidatePromoActivityUseCase>,
    @JvmField val verifyEmailUseCaseProvider: Provider<VerifyEmailUseCase>,
    @JvmField val adAppLovinMAXInterstitialHelperProvider: Provider<AdAppLovinMAXInterstitialHelper>,
    @JvmField val adAppLovinMAXRewardedVideoHelperProvider: Provider<AdAppLovinMAXRewardedVideoHelper>,
): Provider<Any> {
    /**
     * Calls get() on all sixteen providers, left to right as written, on every invocation. A
     * provider that creates objects rather than returning a cached one therefore yields fresh
     * dependencies for each presenter built here.
     */
    override fun get(): Any {
        // Arguments bind by position, so this list must stay in the exact order of
        // MainPresenterImpl's constructor parameters. Reordering a provider here without changing
        // the constructor passes the wrong dependency or fails to compile.
        val presenter = MainPresenterImpl(
                pathHelperProvider.get(),
                resourceHandlerProvider.get(),
                appPrefProvider.get(),
                sessionServiceProvider.get(),
                logServiceProvider.get(),
                appDataServiceProvider.get(),
                promoServiceProvider.get(),
                completeGameUseCaseProvider.get(),
                signOutUseCaseProvider.get(),
                setFirstTimeDateRegistrationTypeUseCaseProvider.get(),
                showAdPreferenceUseCaseProvider.get(),
                onPromoLinkDetectedUseCaseProvider.get(),
                validatePromoActivityUseCaseProvider.get(),
                verifyEmailUseCaseProvider.get(),
                adAppLovinMAXInterstitialHelperProvider.get(),
                adAppLovinMAXRewardedVideoHelperProvider.get(),
        )
        // Throws a NullPointerException with this message if the value is null. A direct
        // constructor call always yields an object, so the presenter passes through unchanged.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method")
        return presenter
    }
}
