/*
 * Assembles the per-activity object graph on top of a BaseApplicationComponent and pushes the
 * results into activities, fragments and custom views by plain field assignment. Construction runs
 * initialize, which only wires Provider fields. App-wide services are fetched from the base
 * component on every get. Module-built controllers, use cases and presenters are wrapped in
 * DoubleCheck, so each is built lazily and at most once per component instance. The inject methods
 * pull from those providers, while getFragmentInjector and getActivityViewInjector return fresh
 * inner components that add their own cached presenter providers on top of the outer fields; the
 * fragment injector can in turn hand out a view injector for the slot machine view. Instances come
 * only from builder(), which fills in default modules and insists on the base component.
 */
package pch.apps.pchslots.dagger.components

import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.dagger.modules.ActionPathModule
import pch.apps.pchslots.dagger.modules.ActionPathModule_ProvideActionPathHelperFactory
import pch.apps.pchslots.dagger.modules.ActivityModule
import pch.apps.pchslots.dagger.modules.`ActivityModule_ProvideActivity$app_prodBuildReleaseModulesReleaseFactory`
import pch.apps.pchslots.dagger.modules.ActivityModule_ProvidePCHAppProgressDialogFactory
import pch.apps.pchslots.dagger.modules.ActivityModule_ProvidesAdAppLovinMAXInterstitialHelperFactory
import pch.apps.pchslots.dagger.modules.ActivityModule_ProvidesAdAppLovinMAXRewardedVideoHelperFactory
import pch.apps.pchslots.dagger.modules.ActivityModule_ProvidesAdHelperFactory
import pch.apps.pchslots.dagger.modules.ActivityViewPresenterModule
import pch.apps.pchslots.dagger.modules.ActivityViewPresenterModule_ProvidesSplashPresenterFactory
import pch.apps.pchslots.dagger.modules.AnalyticsModule
import pch.apps.pchslots.dagger.modules.AnalyticsModule_ProvideUserManagerServiceFactory
import pch.apps.pchslots.dagger.modules.ControllersModule
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesActionControllerFactoryFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesAdserveControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesAnimationControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesOpenUrlControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesPopUpControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesResetContentPathControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesRetryAdCacheUseCaseFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesSlotsControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesStoreLauncherControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesSubscreenControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesSweepsControllerFactory
import pch.apps.pchslots.dagger.modules.ControllersModule_ProvidesUserRegLevelControllerFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideConfigLauncherMainMenuPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideHomePresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideRewardDropDownPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideRewardedVideoTokenAwardPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideScenarioDetailPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideSweepstakesWallPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideTilesSubscreenPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideTokenAwardedPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideTokensStatusDropDownPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideUnrecognizedPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideUserLevelDropDownPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideUserLevelUpDropDownPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentPresentersModule_ProvideVipStatusPresenterFactory
import pch.apps.pchslots.dagger.modules.FragmentViewPresenterModule
import pch.apps.pchslots.dagger.modules.FragmentViewPresenterModule_ProvideSlotMachinesPresenterFactory
import pch.apps.pchslots.dagger.modules.PresentersModule
import pch.apps.pchslots.dagger.modules.PresentersModule_ProvideProcessingAnimationPresenterFactory
import pch.apps.pchslots.dagger.modules.PresentersModule_ProvideQAToolsPresenterFactory
import pch.apps.pchslots.dagger.modules.PresentersModule_ProvidesAuthenticationPresenterFactory
import pch.apps.pchslots.dagger.modules.PresentersModule_ProvidesLaunchPresenterFactory
import pch.apps.pchslots.dagger.modules.PresentersModule_ProvidesMainPresenterFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideAppNexusParamsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideCacheUserAgentDataUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideCheckForPendingEndGameUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideCompleteSweepsTakesUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideCompleteSweepsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideFetchLevelUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideFetchRewardsUrlUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideFetchTokensStatusUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideFillHamburgerMenuUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideGetHamburgerMenuItemUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideGetNextAvailableSweepUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideGetVipStatusUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideInterstitialAdsPreLoadCheckUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideLevelUpUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideOnPromoLinkDetectedUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideRefreshCloudVariablesUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideRewardsDropDownUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideSetFirstTimeDataRegistrationTypeUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideSetPasswordFetchUserDetailsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideShowAdPreferenceUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideSignOutUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideSweepEventUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideSweepWallStartSweepEventUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideTokensIconClickUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideUserUrlCredentialsFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideValidatePromoActivityUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideVerifyEmailUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvideVipIconClickUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesCompleteGameUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesEmailVerificationPstsupTriesUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesGetAfterSpinActionUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesGetConfigLauncherMainMenuConfigUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesGetLoggedExceptionsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesGetScenarioDetailsConfigUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesIncrementDailyPlayCounterUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesIncrementDeclineCounterUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesInitFullRegUpgradeUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesInitMachineUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesInitVerifyEmailUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesLevelIconClickUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesMiniRegPlusUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesNavBarFetchUserDetailsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesNavBarInitialCheckUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesReStartDeclineCounterUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesRegistrationEventsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesRewardedAdsPreloadCheckUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesRewardsIconClickUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesSetMockEndpointFlagUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesSetSaveResponsesUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesSetServerUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesSpinMachineUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesStartSweepsUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesSweepsEntryAnimInitUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesTournamentCompleteUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesUpgradeToFullRegUseCaseFactory
import pch.apps.pchslots.dagger.modules.UseCaseModule_ProvidesUpgradeToMiniRegPlusUseCaseFactory
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsService
import pch.apps.pchslots.mvp.domain.use_cases.ads.AppNexusParamsUseCase
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory
import pch.apps.pchslots.mvp.model.services.ad.AdHelper
import pch.apps.pchslots.mvp.model.services.analytics.UserManagerService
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
import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDailyPlayCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.InterstitialAdsPreLoadCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.ReStartDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RewardedAdsPreloadCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.SetPasswordFetchUserDetailsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitFullRegUpgradeUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitVerifyEmailUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToFullRegUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToMiniRegPlusUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.VerificationPstsupTriesUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCase
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.RefreshCloudVariablesUseCase
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.SetFirstTimeDateRegistrationTypeUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.GetConfigLauncherMainMenuConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetSaveResponsesUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.SetServerUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.GetLoggedExceptionsUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.GetScenarioDetailsConfigUseCase
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.scenario_detail.SetMockEndpointFlagUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.OnPromoLinkDetectedUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.ValidatePromoActivityUseCase
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level.FetchLevelUseCase
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCase
import pch.apps.pchslots.mvp.model.use_cases.entries.StartSweepsUseCase
import pch.apps.pchslots.mvp.model.use_cases.entries.SweepsEntryAnimInitUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.SweepOfferEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.SweepWallStartSweepEventUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.FillHamburgerMenuUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.GetHamburgerMenuItemUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.GetVipStatusUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.LevelIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarFetchUserDetailsUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarInitialCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.RewardsIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.TokensIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.VipIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.GetAfterSpinActionUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.InitMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.SpinMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.TournamentCompleteUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetAllAvailableSweepstakesUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetNextAvailableSweepUseCase
import pch.apps.pchslots.mvp.model.use_cases.tokens_status.FetchTokensStatusUseCase
import pch.apps.pchslots.mvp.model.use_cases.user.FetchUserUrlCredentialsUseCase
import pch.apps.pchslots.mvp.model.use_cases.user_agent.CacheUserAgentDataUseCase
import pch.apps.pchslots.mvp.presenter.ForgotPasswordPresenterImpl
import pch.apps.pchslots.mvp.presenter.HeaderViewPresenterImpl
import pch.apps.pchslots.mvp.presenter.LaunchPresenter
import pch.apps.pchslots.mvp.presenter.MainPresenter
import pch.apps.pchslots.mvp.presenter.ProcessingAnimationPresenter
import pch.apps.pchslots.mvp.presenter.TilesSubscreenPresenter
import pch.apps.pchslots.mvp.presenter.UserLoginPresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.AuthenticationPresenter
import pch.apps.pchslots.mvp.presenter.authentication.FullRegistrationPresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.MiniRegPlusPresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.MiniRegPlusUpgradePresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.SetPasswordPresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.SilverRegEmailDetectedPresenterImpl
import pch.apps.pchslots.mvp.presenter.authentication.ValidateEmailViewPresenterImpl
import pch.apps.pchslots.mvp.presenter.config_launcher.main_menu.ConfigLauncherMainMenuPresenter
import pch.apps.pchslots.mvp.presenter.config_launcher.scenario_detail.ScenarioDetailPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardedVideoTokenAwardPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardsDropDownPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.token.TokenAwardedPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.tokens_status.TokensStatusDropDownPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.user_level.UserLevelDropDownPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.user_level_up.UserLevelUpDropDownPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.vip.VipStatusPresenter
import pch.apps.pchslots.mvp.presenter.hamburger_menu.HamburgerMenuPresenterImpl
import pch.apps.pchslots.mvp.presenter.home.HomePresenter
import pch.apps.pchslots.mvp.presenter.nav_bar.NavBarPresenterImpl
import pch.apps.pchslots.mvp.presenter.secret_spot.QAToolsPresenter
import pch.apps.pchslots.mvp.presenter.slot_machine.SlotMachinesPresenter
import pch.apps.pchslots.mvp.presenter.splash.SplashPresenter
import pch.apps.pchslots.mvp.presenter.sweeps.FullScreenSweepPresenterImpl
import pch.apps.pchslots.mvp.presenter.sweeps.SweepstakesWallPresenter
import pch.apps.pchslots.mvp.presenter.unrecognized.UnrecognizedPresenter
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAO
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.BlankLaunchingActivity
import pch.apps.pchslots.ui.MainActivity
import pch.apps.pchslots.ui.ProcessingAnimationActivity
import pch.apps.pchslots.ui.QAToolsActivity
import pch.apps.pchslots.ui.authentication.AuthenticationActivity
import pch.apps.pchslots.ui.authentication.ForgotPasswordView
import pch.apps.pchslots.ui.authentication.FullRegistrationFormView
import pch.apps.pchslots.ui.authentication.HeaderView
import pch.apps.pchslots.ui.authentication.MiniRegPlusFormView
import pch.apps.pchslots.ui.authentication.MiniRegPlusUpgradeFormView
import pch.apps.pchslots.ui.authentication.SetPasswordView
import pch.apps.pchslots.ui.authentication.SignInView
import pch.apps.pchslots.ui.authentication.SilverRegEmailDetectedView
import pch.apps.pchslots.ui.authentication.ValidateEmailView
import pch.apps.pchslots.ui.common.NavBar
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherActivity
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherMainMenuFragment
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherScenarioDetailFragment
import pch.apps.pchslots.ui.drop_down.RewardedVideoTokenAwardFragment
import pch.apps.pchslots.ui.drop_down.RewardsDropDownFragment
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment
import pch.apps.pchslots.ui.drop_down.TokensStatusDropDownFragment
import pch.apps.pchslots.ui.drop_down.UserLevelDropDownFragment
import pch.apps.pchslots.ui.drop_down.WelcomeTokensDropDownFragment
import pch.apps.pchslots.ui.drop_down.level_up.UserLevelUpDropDownFragment
import pch.apps.pchslots.ui.drop_down.vip.VipStatusFragment
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu
import pch.apps.pchslots.ui.home.HomeFragment
import pch.apps.pchslots.ui.slot_machine.SlotMachineCustomView
import pch.apps.pchslots.ui.slot_machine.SlotMachineFragment
import pch.apps.pchslots.ui.splash.OldSplashView
import pch.apps.pchslots.ui.sweeps.FullScreenSweepFragment
import pch.apps.pchslots.ui.sweeps.SweepstakesWallFragment
import pch.apps.pchslots.ui.tiles_subscreen.TilesSubscreenFragment
import pch.apps.pchslots.ui.unrecognized.UnrecognizedFragment
import pch.apps.pchslots.ui.web.appnexus.AppNexusBannerViewActivity
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

/**
 * This component is responsible for injecting dependency in activities and fragments
 */
class DaggerActivityInjectorComponent private constructor(
        presentersModule: PresentersModule,
        activityModule: ActivityModule,
        controllersModule: ControllersModule,
        actionPathModule: ActionPathModule,
        analyticsModule: AnalyticsModule,
        useCaseModule: UseCaseModule,
        private val baseApplicationComponent: BaseApplicationComponent
) : ActivityInjectorComponent {

    /**
     * Every Provider field below is nullable only because it is filled in initialize rather than
     * at its declaration. initialize runs from init and assigns each one, so none is null once the
     * constructor returns, and the !! reads elsewhere rely on that. This one is wrapped in
     * DoubleCheck, so the controllers, the progress dialog, the user manager service and the
     * inject methods of one component all share a single ActivityHandler.
     */
    private var activityHandlerProvider: Provider<ActivityHandler>? = null
    /**
     * Pass-through providers such as this one cache nothing, unlike the DoubleCheck-wrapped
     * fields. Each get() asks baseApplicationComponent again, so the base component, not this
     * class, decides whether callers share one AppDataService instance.
     */
    private var appDataServiceProvider: Provider<AppDataService>? = null
    private var appPrefProvider: Provider<AppPref>? = null
    private var userDetailsServiceProvider: Provider<UserDetailsService>? = null
    private var provideUserUrlCredentialsProvider: Provider<FetchUserUrlCredentialsUseCase>? = null
    private var providesOpenUrlControllerProvider: Provider<ActionController>? = null
    private var provideAdHelperProvider: Provider<AdHelper>? = null
    /**
     * Cached per component, so MainActivity, many of the fragments, the authentication views and
     * the slot machine view injected through one component all receive the same
     * PCHAppProgressDialog. Its factory takes the ActivityHandler provider.
     */
    private var providePCHAppProgressDialogProvider: Provider<PCHAppProgressDialog>? = null
    private var provideInterstitialAdsPreLoadCheckUseCaseProvider: Provider<InterstitialAdsPreLoadCheckUseCase>? = null
    private var sessionServiceProvider: Provider<SessionService>? = null
    private var adsCacheCounterDAOProvider: Provider<AdsCacheCounterDAO>? = null
    private var providesRetryAdCacheUseCaseProvider: Provider<RetryAdCacheUseCase>? = null
    private var providesAdAppLovinMAXInterstitialHelperProvider: Provider<AdAppLovinMAXInterstitialHelper>? = null
    private var provideReStartDeclineCounterUseCaseProvider: Provider<ReStartDeclineCounterUseCase>? = null
    private var provideIncrementDailyPlayCounterUseCaseProvider: Provider<IncrementDailyPlayCounterUseCase>? = null
    private var provideIncrementDeclineCounterUseCaseProvider: Provider<IncrementDeclineCounterUseCase>? = null
    private var provideRewardedAdsPreloadCheckUseCaseProvider: Provider<RewardedAdsPreloadCheckUseCase>? = null
    private var providesAdAppLovinMAXRewardedVideoHelperProvider: Provider<AdAppLovinMAXRewardedVideoHelper>? = null
    private var tokenServiceProvider: Provider<TokenService>? = null
    private var appNexusParamsServiceProvider: Provider<AppNexusParamsService>? = null
    private var provideAppNexusParamsUseCaseProvider: Provider<AppNexusParamsUseCase>? = null
    private var providesAdserveControllerProvider: Provider<ActionController>? = null
    private var sweepServiceProvider: Provider<SweepService>? = null
    private var provideCompleteSweepsUseCaseProvider: Provider<CompleteSweepsUseCase>? = null
    private var logServiceProvider: Provider<LogService>? = null
    private var providesSweepsControllerProvider: Provider<ActionController>? = null
    private var providesSubscreenControllerProvider: Provider<ActionController>? = null
    private var providesAnimationControllerProvider: Provider<ActionController>? = null
    private var providesSlotsControllerProvider: Provider<ActionController>? = null
    private var providesResetContentPathControllerProvider: Provider<ActionController>? = null
    private var providesUserRegLevelControllerProvider: Provider<ActionController>? = null
    private var providesPopUpControllerProvider: Provider<ActionController>? = null
    private var provideStoreLauncherControllerProvider: Provider<ActionController>? = null
    /**
     * Ten controller providers funnel into this single factory. Because the factory receives
     * Provider objects rather than instances, a controller is constructed only when something
     * calls get() on its provider, and then at most once per component.
     */
    private var providesActionControllerFactoryProvider: Provider<ActionControllerFactory>? = null
    /**
     * Every presenter built in this component receives this helper, including those built by the
     * inner injectors and those constructed directly in inject methods. It is cached per
     * component, so all of them share one ActionPathHelper.
     */
    private var provideActionPathHelperProvider: Provider<ActionPathHelper>? = null
    private var providesLaunchPresenterProvider: Provider<LaunchPresenter>? = null
    /**
     * This provider yields the base component's ResourceHandler whatever its field name says. Only
     * the main presenter reads it; the inject methods call getResourceHandler directly instead.
     */
    private var errorDictionaryProvider: Provider<ResourceHandler>? = null
    private var promoServiceProvider: Provider<PromoService>? = null
    private var providesCompleteGameUseCaseProvider: Provider<CompleteGameUseCase>? = null
    private var cloudVariablesDaoProvider: Provider<CloudVariablesDao>? = null
    private var provideSignOutUseCaseProvider: Provider<SignOutUseCase>? = null
    private var myTrueTimeProvider: Provider<MyTrueTime>? = null
    private var provideSetFirstTimeDataRegistrationTypeUseCaseProvider: Provider<SetFirstTimeDateRegistrationTypeUseCase>? = null
    private var advertisingIdClientHelperProvider: Provider<AdvertisingIdClientHelper>? = null
    private var provideShowAdPreferenceUseCaseProvider: Provider<ShowAdPreferenceUseCase>? = null
    private var provideOnPromoLinkDetectedUseCaseProvider: Provider<OnPromoLinkDetectedUseCase>? = null
    private var provideValidatePromoActivityUseCaseProvider: Provider<ValidatePromoActivityUseCase>? = null
    private var registrationServiceProvider: Provider<RegistrationService>? = null
    private var provideVerifyEmailUseCaseProvider: Provider<VerifyEmailUseCase>? = null
    private var providesMainPresenterProvider: Provider<MainPresenter>? = null
    private var providesRegistrationEventsUseCaseProvider: Provider<RegistrationEventsUseCase>? = null
    private var providesAuthenticationPresenterProvider: Provider<AuthenticationPresenter>? = null
    private var providesStartSweepsUseCaseProvider: Provider<StartSweepsUseCase>? = null
    private var providesSweepsEntryAnimInitUseCaseProvider: Provider<SweepsEntryAnimInitUseCase>? = null
    private var provideProcessingAnimationPresenterProvider: Provider<ProcessingAnimationPresenter>? = null
    private var provideQAToolsPresenterProvider: Provider<QAToolsPresenter>? = null
    private var rewardsServiceProvider: Provider<RewardsService>? = null
    private var providesNavBarFetchUserDetailsUseCaseProvider: Provider<NavBarFetchUserDetailsUseCase>? = null
    private var vipServiceProvider: Provider<VipService>? = null
    private var provideVipIconClickUseCaseProvider: Provider<VipIconClickUseCase>? = null
    private var provideGetVipStatusUseCaseProvider: Provider<GetVipStatusUseCase>? = null
    private var providesNavBarInitialCheckUseCaseProvider: Provider<NavBarInitialCheckUseCase>? = null
    private var providesLevelIconClickUseCaseProvider: Provider<LevelIconClickUseCase>? = null
    private var providesRewardsIconClickUseCaseProvider: Provider<RewardsIconClickUseCase>? = null
    private var provideTokensIconClickUseCaseProvider: Provider<TokensIconClickUseCase>? = null
    private var provideFillHamburgerMenuUseCaseProvider: Provider<FillHamburgerMenuUseCase>? = null
    private var provideGetHamburgerMenuItemUseCaseProvider: Provider<GetHamburgerMenuItemUseCase>? = null
    private var provideUserManagerServiceProvider: Provider<UserManagerService>? = null
    private var userAgentServiceProvider: Provider<UserAgentService>? = null
    private var provideCacheUserAgentDataUseCaseProvider: Provider<CacheUserAgentDataUseCase>? = null
    private var provideRefreshCloudVariablesUseCaseProvider: Provider<RefreshCloudVariablesUseCase>? = null
    private var userRegistrationErrorHandlerServiceProvider: Provider<UserRegistrationErrorHandlerService>? = null
    private var providesMiniRegPlusUseCaseProvider: Provider<MiniRegPlusUseCase>? = null
    /**
     * Field and factory names say EmailVerification while the provided type is
     * VerificationPstsupTriesUseCase; the mini-reg-plus presenter is the only reader.
     */
    private var providesEmailVerificationPstsupTriesUseCaseProvider: Provider<VerificationPstsupTriesUseCase>? = null
    private var providesUpgradeToMiniRegPlusUseCaseProvider: Provider<UpgradeToMiniRegPlusUseCase>? = null
    private var providesUpgradeToFullRegUseCaseProvider: Provider<UpgradeToFullRegUseCase>? = null
    private var providesInitFullRegUpgradeUseCaseProvider: Provider<InitFullRegUpgradeUseCase>? = null
    private var providesInitVerifyEmailUseCaseProvider: Provider<InitVerifyEmailUseCase>? = null
    private var provideSetPasswordFetchUserDetailsUseCaseProvider: Provider<SetPasswordFetchUserDetailsUseCase>? = null
    private var provideFetchLevelUseCaseProvider: Provider<FetchLevelUseCase>? = null
    private var provideFetchRewardsUrlUseCaseProvider: Provider<FetchRewardsUrlUseCase>? = null
    private var provideLevelUpUseCaseProvider: Provider<LevelUpUseCase>? = null
    private var provideRewardsDropDownUseCaseProvider: Provider<RewardsDropDownUseCase>? = null
    private var provideFetchTokensStatusUseCaseProvider: Provider<FetchTokensStatusUseCase>? = null
    private var tournamentServiceProvider: Provider<TournamentService>? = null
    private var provideCheckForPendingEndGameUseCaseProvider: Provider<CheckForPendingEndGameUseCase>? = null
    /**
     * The type here is GetAllAvailableSweepstakesUseCase, not a complete-sweeps use case as the
     * field name suggests. The sweepstakes wall presenter is its only consumer.
     */
    private var provideCompleteSweepsTakesUseCaseProvider: Provider<GetAllAvailableSweepstakesUseCase>? = null
    private var provideSweepWallStartSweepEventUseCaseProvider: Provider<SweepWallStartSweepEventUseCase>? = null
    private var configLauncherServiceProvider: Provider<ConfigLauncherService>? = null
    private var providesGetConfigLauncherMainMenuConfigUseCaseProvider: Provider<GetConfigLauncherMainMenuConfigUseCase>? = null
    private var providesSetServerUseCaseProvider: Provider<SetServerUseCase>? = null
    private var providesSetSaveResponsesUseCaseProvider: Provider<SetSaveResponsesUseCase>? = null
    private var providesGetLoggedExceptionsUseCaseProvider: Provider<GetLoggedExceptionsUseCase>? = null
    private var providesGetScenarioDetailsConfigUseCaseProvider: Provider<GetScenarioDetailsConfigUseCase>? = null
    private var providesSetMockEndpointFlagUseCaseProvider: Provider<SetMockEndpointFlagUseCase>? = null
    private var slotMachinesServiceProvider: Provider<SlotMachinesService>? = null
    private var provideInitMachineUseCaseProvider: Provider<InitMachineUseCase>? = null
    private var provideSpinMachineUseCaseProvider: Provider<SpinMachineUseCase>? = null
    private var providesGetAfterSpinActionUseCaseProvider: Provider<GetAfterSpinActionUseCase>? = null
    private var provideGetNextAvailableSweepUseCaseProvider: Provider<GetNextAvailableSweepUseCase>? = null
    /**
     * Holds a SweepOfferEventsUseCase; only the slot machines presenter in the fragment view
     * injector reads it.
     */
    private var provideSweepEventUseCaseProvider: Provider<SweepOfferEventsUseCase>? = null
    private var providesTournamentCompleteUseCaseProvider: Provider<TournamentCompleteUseCase>? = null

    /**
     * Runs every provider assignment before any other member can be reached, so the inner injector
     * classes and the inject methods may dereference the fields with !! without further checks.
     * The six modules are not stored as fields; only the factories created in initialize hold on
     * to them.
     */
    init {

        this.initialize(presentersModule, activityModule, controllersModule, actionPathModule, analyticsModule, useCaseModule)
    }

    /**
     * Each `as Provider<...>` below is an unchecked cast of a factory to a provider of its
     * declared result type, and this suppression covers all of them. Order inside this method is a
     * hard rule: a provider must be assigned before any later line reads it with !!, otherwise
     * construction fails with a NullPointerException. For example, moving the tokenServiceProvider
     * assignment below the adserve controller wiring would make tokenServiceProvider!! there throw
     * while the component is still being built.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialize(
            presentersModule: PresentersModule,
            activityModule: ActivityModule,
            controllersModule: ControllersModule,
            actionPathModule: ActionPathModule,
            analyticsModule: AnalyticsModule,
            useCaseModule: UseCaseModule
    ) {

        // Assigned first because the controllers, the progress dialog and the user manager service
        // all take this provider. DoubleCheck.provider memoizes: the first get() runs the wrapped
        // factory, later calls on the same wrapper return that instance, and locking ensures that
        // racing first calls still produce one object. Nothing is built here; the factory runs
        // only when an inject method or a dependent object first asks for the handler.
        this.activityHandlerProvider = DoubleCheck.provider(
                `ActivityModule_ProvideActivity$app_prodBuildReleaseModulesReleaseFactory`(activityModule) as Provider<ActivityHandler>
        )
        // An anonymous Provider that forwards to the base component on each call. A null result
        // becomes a NullPointerException carrying NULL_COMPONENT_METHOD_MESSAGE, so the failure
        // surfaces when get() runs, not while this method executes.
        this.appDataServiceProvider = object : Provider<AppDataService> {
            override fun get(): AppDataService {
                return baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // Same forwarding pattern as the AppDataService provider. A null AppPref surfaces as a
        // NullPointerException only when get() is called on this provider.
        this.appPrefProvider = object : Provider<AppPref> {
            override fun get(): AppPref {
                return baseApplicationComponent.getAppPref() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // UserDetailsService is first read by the URL-credentials use case just below. Nav bar,
        // VIP, sweeps, config launcher and tournament-complete use cases reuse it later.
        this.userDetailsServiceProvider = object : Provider<UserDetailsService> {
            override fun get(): UserDetailsService {
                return baseApplicationComponent.getUserDetailsService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // Wrapped in DoubleCheck, so the open-URL controller reading this field gets one
        // FetchUserUrlCredentialsUseCase for the component's lifetime. It must be assigned before
        // the controller wiring that follows.
        this.provideUserUrlCredentialsProvider = DoubleCheck.provider(UseCaseModule_ProvideUserUrlCredentialsFactory(useCaseModule, this.userDetailsServiceProvider!!) as Provider<FetchUserUrlCredentialsUseCase>)
        // Needs the handler, AppPref and URL-credentials providers, all assigned above. Because
        // providers are passed, the controller stays unbuilt until something first calls get() on
        // this wrapper.
        this.providesOpenUrlControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesOpenUrlControllerFactory(
                controllersModule,
                        this.activityHandlerProvider!!,
                        this.appPrefProvider!!,
                        this.provideUserUrlCredentialsProvider!!

                ) as Provider<ActionController>
        )
        // Depends on the activity module alone. Its position matters only relative to the adserve
        // controller, which is the one reader of this provider.
        this.provideAdHelperProvider = DoubleCheck.provider(
                ActivityModule_ProvidesAdHelperFactory(activityModule) as Provider<AdHelper>
        )
        // Built from this component's ActivityHandler provider, so it must follow that assignment.
        // Both AppLovin MAX helpers and many inject methods reuse this single cached dialog.
        this.providePCHAppProgressDialogProvider = DoubleCheck.provider(
                ActivityModule_ProvidePCHAppProgressDialogFactory(
                activityModule, this.activityHandlerProvider!!

                ) as Provider<PCHAppProgressDialog>
        )
        // Reads only AppDataService and is read only by the interstitial helper below. The
        // rewarded-video counterpart is wired further down.
        this.provideInterstitialAdsPreLoadCheckUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideInterstitialAdsPreLoadCheckUseCaseFactory(useCaseModule, this.appDataServiceProvider!!) as Provider<InterstitialAdsPreLoadCheckUseCase>)
        // Pass-through like the others. It is assigned here because nothing earlier reads it, and
        // the retry-ad-cache use case right after does.
        this.sessionServiceProvider = object : Provider<SessionService> {
            override fun get(): SessionService {
                return baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.adsCacheCounterDAOProvider = object : Provider<AdsCacheCounterDAO> {
            override fun get(): AdsCacheCounterDAO {
                return baseApplicationComponent.getAdsCacheCounterDAO() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // RetryAdCacheUseCase comes from the controllers module rather than the use-case module,
        // and it combines app data, session and the ads cache counter DAO. The interstitial and
        // rewarded-video helpers that follow both receive this same cached provider.
        this.providesRetryAdCacheUseCaseProvider = DoubleCheck.provider(ControllersModule_ProvidesRetryAdCacheUseCaseFactory(
                controllersModule,
                this.appDataServiceProvider!!,
                this.sessionServiceProvider!!,
                this.adsCacheCounterDAOProvider!!

        ) as Provider<RetryAdCacheUseCase>)
        // Needs the progress dialog, the interstitial preload check and the retry use case, all
        // assigned above. The adserve controller and the main presenter both read this one cached
        // provider, so they share the helper.
        this.providesAdAppLovinMAXInterstitialHelperProvider = DoubleCheck.provider(
                ActivityModule_ProvidesAdAppLovinMAXInterstitialHelperFactory(
                activityModule,
                this.providePCHAppProgressDialogProvider!!,
                this.provideInterstitialAdsPreLoadCheckUseCaseProvider!!,
                this.providesRetryAdCacheUseCaseProvider!!

                ) as Provider<AdAppLovinMAXInterstitialHelper>
        )
        // This use case and the two counter use cases on the next lines all read AppPref, and only
        // the rewarded-video helper below reads them. Each is cached separately.
        this.provideReStartDeclineCounterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesReStartDeclineCounterUseCaseFactory(useCaseModule, this.appPrefProvider!!) as Provider<ReStartDeclineCounterUseCase>)
        this.provideIncrementDailyPlayCounterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesIncrementDailyPlayCounterUseCaseFactory(useCaseModule, this.appPrefProvider!!) as Provider<IncrementDailyPlayCounterUseCase>)
        this.provideIncrementDeclineCounterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesIncrementDeclineCounterUseCaseFactory(useCaseModule, this.appPrefProvider!!) as Provider<IncrementDeclineCounterUseCase>)
        this.provideRewardedAdsPreloadCheckUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesRewardedAdsPreloadCheckUseCaseFactory(useCaseModule, this.appDataServiceProvider!!) as Provider<RewardedAdsPreloadCheckUseCase>)
        // Takes six providers, including the same retry use case as the interstitial helper. Any
        // RetryAdCacheUseCase either helper obtains within one component is therefore the same
        // cached instance.
        this.providesAdAppLovinMAXRewardedVideoHelperProvider = DoubleCheck.provider(
                ActivityModule_ProvidesAdAppLovinMAXRewardedVideoHelperFactory(
                activityModule,
                this.providePCHAppProgressDialogProvider!!,
                this.providesRetryAdCacheUseCaseProvider!!,
                this.provideReStartDeclineCounterUseCaseProvider!!,
                this.provideIncrementDailyPlayCounterUseCaseProvider!!,
                this.provideIncrementDeclineCounterUseCaseProvider!!,
                this.provideRewardedAdsPreloadCheckUseCaseProvider!!

                ) as Provider<AdAppLovinMAXRewardedVideoHelper>
        )
        // TokenService is read only by the adserve controller, so this pass-through has to stay
        // above that block.
        this.tokenServiceProvider = object : Provider<TokenService> {
            override fun get(): TokenService {
                return baseApplicationComponent.getTokenService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.appNexusParamsServiceProvider = object : Provider<AppNexusParamsService> {
            override fun get(): AppNexusParamsService {
                return baseApplicationComponent.getAppNexusParamsService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // AppNexusParamsUseCase, and the AppNexusParamsService pass-through it takes, are wired
        // just before the adserve controller because that controller is their only consumer here.
        this.provideAppNexusParamsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideAppNexusParamsUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.sessionServiceProvider!!,
                this.appNexusParamsServiceProvider!!

        ) as Provider<AppNexusParamsUseCase>)
        // This controller reads the ad helper, both AppLovin MAX helpers, session, token, app data
        // and the AppNexus use case, so every one of those assignments has to stay above this
        // block. It is one of the ten providers handed to the ActionControllerFactory.
        this.providesAdserveControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesAdserveControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!,
                this.provideAdHelperProvider!!,
                this.providesAdAppLovinMAXInterstitialHelperProvider!!,
                this.providesAdAppLovinMAXRewardedVideoHelperProvider!!,
                this.sessionServiceProvider!!,
                this.tokenServiceProvider!!,
                this.appDataServiceProvider!!,
                this.provideAppNexusParamsUseCaseProvider!!

                ) as Provider<ActionController>
        )
        // SweepService is first needed by the complete-sweeps use case below. The complete-game
        // and start-sweeps use cases reuse it later.
        this.sweepServiceProvider = object : Provider<SweepService> {
            override fun get(): SweepService {
                return baseApplicationComponent.getSweepService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // Reads app data, session and sweep service. Only the sweeps controller consumes it, which
        // is why it sits just ahead of that controller.
        this.provideCompleteSweepsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideCompleteSweepsUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.sessionServiceProvider!!,
                this.sweepServiceProvider!!

        ) as Provider<CompleteSweepsUseCase>)
        // LogService is assigned here, after several controllers that do not need it, because the
        // sweeps controller below is its first consumer. Presenters and use cases further down
        // reuse the same pass-through.
        this.logServiceProvider = object : Provider<LogService> {
            override fun get(): LogService {
                return baseApplicationComponent.getLogService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // The sweeps controller needs the log and complete-sweeps providers as well as the handler
        // and AppPref, so it cannot move above either assignment.
        this.providesSweepsControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesSweepsControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!,
                this.provideCompleteSweepsUseCaseProvider!!,
                this.logServiceProvider!!,
                this.sessionServiceProvider!!

                ) as Provider<ActionController>
        )
        // The subscreen, animation, slots, reset-content-path, user-registration-level and
        // store-launcher controllers take only the handler and AppPref, so they could be reordered
        // among themselves. Each still gets its own cached instance.
        this.providesSubscreenControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesSubscreenControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        this.providesAnimationControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesAnimationControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        this.providesSlotsControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesSlotsControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        this.providesResetContentPathControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesResetContentPathControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        this.providesUserRegLevelControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesUserRegLevelControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        // The pop-up controller is the only one of these simpler controllers that also takes
        // LogService, so it depends on the log provider assignment above.
        this.providesPopUpControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesPopUpControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!,
                this.logServiceProvider!!

                ) as Provider<ActionController>
        )
        this.provideStoreLauncherControllerProvider = DoubleCheck.provider(
                ControllersModule_ProvidesStoreLauncherControllerFactory(
                controllersModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!

                ) as Provider<ActionController>
        )
        // Gathers all ten controller providers and must follow the last of them, the store
        // launcher. Which controllers are actually constructed depends on what the
        // ActionControllerFactory later requests from these providers.
        this.providesActionControllerFactoryProvider = DoubleCheck.provider(ControllersModule_ProvidesActionControllerFactoryFactory(
                controllersModule,
                this.providesOpenUrlControllerProvider!!,
                this.providesAdserveControllerProvider!!,
                this.providesSweepsControllerProvider!!,
                this.providesSubscreenControllerProvider!!,
                this.providesAnimationControllerProvider!!,
                this.providesSlotsControllerProvider!!,
                this.providesResetContentPathControllerProvider!!,
                this.providesUserRegLevelControllerProvider!!,
                this.providesPopUpControllerProvider!!,
                this.provideStoreLauncherControllerProvider!!

        ) as Provider<ActionControllerFactory>)
        // Combines app data with the controller factory. Every presenter wiring below reads this
        // provider, so it must precede all of them.
        this.provideActionPathHelperProvider = DoubleCheck.provider(
                ActionPathModule_ProvideActionPathHelperFactory(
                actionPathModule,
                this.appDataServiceProvider!!,
                this.providesActionControllerFactoryProvider!!

                ) as Provider<ActionPathHelper>
        )
        // The launch presenter needs only the helper and app data. It is injected solely into
        // BlankLaunchingActivity.
        this.providesLaunchPresenterProvider = DoubleCheck.provider(
                PresentersModule_ProvidesLaunchPresenterFactory(
                presentersModule,
                this.provideActionPathHelperProvider!!,
                this.appDataServiceProvider!!

                ) as Provider<LaunchPresenter>
        )
        this.errorDictionaryProvider = object : Provider<ResourceHandler> {
            override fun get(): ResourceHandler {
                return baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // PromoService is read only by the main presenter.
        this.promoServiceProvider = object : Provider<PromoService> {
            override fun get(): PromoService {
                return baseApplicationComponent.getPromoService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // CompleteGameUseCase and the sign-out, registration-date, ad-preference, promo-link,
        // promo-validation and verify-email use cases that follow are all consumed by the main
        // presenter. Sign-out is also read by the splash presenter, and ad-preference by the
        // header view presenter.
        this.providesCompleteGameUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesCompleteGameUseCaseFactory(
                useCaseModule,
                this.sweepServiceProvider!!,
                this.sessionServiceProvider!!

        ) as Provider<CompleteGameUseCase>)
        // CloudVariablesDao is first needed by the sign-out use case. The registration-date,
        // promo-link, refresh-cloud-variables and mini-reg-plus use cases reuse it later.
        this.cloudVariablesDaoProvider = object : Provider<CloudVariablesDao> {
            override fun get(): CloudVariablesDao {
                return baseApplicationComponent.getCloudVariablesDao() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.provideSignOutUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSignOutUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.appDataServiceProvider!!,
                this.logServiceProvider!!,
                this.cloudVariablesDaoProvider!!

        ) as Provider<SignOutUseCase>)
        // MyTrueTime is first requested for the registration-date use case, and later by the home
        // and slot machines presenters.
        this.myTrueTimeProvider = object : Provider<MyTrueTime> {
            override fun get(): MyTrueTime {
                return baseApplicationComponent.getTrueTime() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.provideSetFirstTimeDataRegistrationTypeUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSetFirstTimeDataRegistrationTypeUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.myTrueTimeProvider!!,
                this.cloudVariablesDaoProvider!!

        ) as Provider<SetFirstTimeDateRegistrationTypeUseCase>)
        // AdvertisingIdClientHelper is read only by the ad-preference use case on the next
        // assignment.
        this.advertisingIdClientHelperProvider = object : Provider<AdvertisingIdClientHelper> {
            override fun get(): AdvertisingIdClientHelper {
                return baseApplicationComponent.getAdvertisingIdClientHelper() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // ShowAdPreferenceUseCase is cached, so the main presenter and every HeaderView presenter
        // built by the activity view injector share one instance per component.
        this.provideShowAdPreferenceUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideShowAdPreferenceUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.advertisingIdClientHelperProvider!!,
                this.logServiceProvider!!

        ) as Provider<ShowAdPreferenceUseCase>)
        this.provideOnPromoLinkDetectedUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideOnPromoLinkDetectedUseCaseFactory(
                useCaseModule,
                this.appPrefProvider!!,
                this.sessionServiceProvider!!,
                this.appDataServiceProvider!!,
                this.logServiceProvider!!,
                this.cloudVariablesDaoProvider!!

        ) as Provider<OnPromoLinkDetectedUseCase>)
        this.provideValidatePromoActivityUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideValidatePromoActivityUseCaseFactory(
                useCaseModule,
                this.appPrefProvider!!,
                this.appDataServiceProvider!!,
                this.sessionServiceProvider!!,
                this.logServiceProvider!!

        ) as Provider<ValidatePromoActivityUseCase>)
        // RegistrationService is first read by VerifyEmailUseCase. The mini-reg-plus,
        // verification-tries, upgrade and email-verify init use cases further down reuse this
        // pass-through.
        this.registrationServiceProvider = object : Provider<RegistrationService> {
            override fun get(): RegistrationService {
                return baseApplicationComponent.getRegistrationService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.provideVerifyEmailUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideVerifyEmailUseCaseFactory(
                useCaseModule,
                this.registrationServiceProvider!!,
                this.sessionServiceProvider!!,
                this.appDataServiceProvider!!,
                this.logServiceProvider!!

        ) as Provider<VerifyEmailUseCase>)
        // Takes sixteen providers, the most of any wiring here, so every one of them must be
        // assigned above this line. MainActivity gets this cached presenter, and it shares the
        // interstitial and rewarded-video helpers with the adserve controller because all three
        // read the same providers.
        this.providesMainPresenterProvider = DoubleCheck.provider(
                PresentersModule_ProvidesMainPresenterFactory(
                presentersModule,
                this.provideActionPathHelperProvider!!,
                this.errorDictionaryProvider!!,
                this.appPrefProvider!!,
                this.sessionServiceProvider!!,
                this.logServiceProvider!!,
                this.appDataServiceProvider!!,
                this.promoServiceProvider!!,
                this.providesCompleteGameUseCaseProvider!!,
                this.provideSignOutUseCaseProvider!!,
                this.provideSetFirstTimeDataRegistrationTypeUseCaseProvider!!,
                this.provideShowAdPreferenceUseCaseProvider!!,
                this.provideOnPromoLinkDetectedUseCaseProvider!!,
                this.provideValidatePromoActivityUseCaseProvider!!,
                this.provideVerifyEmailUseCaseProvider!!,
                this.providesAdAppLovinMAXInterstitialHelperProvider!!,
                this.providesAdAppLovinMAXRewardedVideoHelperProvider!!

                ) as Provider<MainPresenter>
        )
        // RegistrationEventsUseCase needs only LogService. Besides the authentication presenter,
        // it is handed to the mini-reg-plus, mini-reg-plus upgrade and full-registration
        // presenters built by the activity view injector.
        this.providesRegistrationEventsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesRegistrationEventsUseCaseFactory(useCaseModule, this.logServiceProvider!!) as Provider<RegistrationEventsUseCase>)
        this.providesAuthenticationPresenterProvider = DoubleCheck.provider(
                PresentersModule_ProvidesAuthenticationPresenterFactory(
                presentersModule,
                this.provideActionPathHelperProvider!!,
                this.providesRegistrationEventsUseCaseProvider!!

                ) as Provider<AuthenticationPresenter>
        )
        // StartSweepsUseCase, and SweepsEntryAnimInitUseCase on the next wiring, are read only by
        // the processing animation presenter.
        this.providesStartSweepsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesStartSweepsUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.sweepServiceProvider!!,
                this.logServiceProvider!!,
                this.appDataServiceProvider!!,
                this.userDetailsServiceProvider!!

        ) as Provider<StartSweepsUseCase>)
        this.providesSweepsEntryAnimInitUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesSweepsEntryAnimInitUseCaseFactory(useCaseModule, this.appDataServiceProvider!!, this.sessionServiceProvider!!) as Provider<SweepsEntryAnimInitUseCase>)
        this.provideProcessingAnimationPresenterProvider = DoubleCheck.provider(
                PresentersModule_ProvideProcessingAnimationPresenterFactory(
                presentersModule,
                this.provideActionPathHelperProvider!!,
                this.providesStartSweepsUseCaseProvider!!,
                this.providesSweepsEntryAnimInitUseCaseProvider!!

                ) as Provider<ProcessingAnimationPresenter>
        )
        // QAToolsPresenter needs only the helper and app data, and it is injected into
        // QAToolsActivity.
        this.provideQAToolsPresenterProvider = DoubleCheck.provider(
                PresentersModule_ProvideQAToolsPresenterFactory(
                presentersModule,
                this.provideActionPathHelperProvider!!,
                this.appDataServiceProvider!!

                ) as Provider<QAToolsPresenter>
        )
        // RewardsService is first needed by the nav bar user-details use case. The level-icon,
        // set-password, level, rewards-URL, level-up, rewards drop-down and tokens-status use
        // cases reuse it later.
        this.rewardsServiceProvider = object : Provider<RewardsService> {
            override fun get(): RewardsService {
                return baseApplicationComponent.getRewardsService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // The nav bar use cases wired from here through the tokens-icon use case are cached, but
        // no presenter provider wraps them. Instead, injectNavBar builds a new NavBarPresenterImpl
        // from them on each call.
        this.providesNavBarFetchUserDetailsUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesNavBarFetchUserDetailsUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!,
                this.userDetailsServiceProvider!!

                ) as Provider<NavBarFetchUserDetailsUseCase>
        )
        // VipService is read by the VIP icon-click and VIP status use cases, and by the VIP status
        // fragment presenter in the fragment injector.
        this.vipServiceProvider = object : Provider<VipService> {
            override fun get(): VipService {
                return baseApplicationComponent.getVipService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.provideVipIconClickUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideVipIconClickUseCaseFactory(
                useCaseModule,
                this.vipServiceProvider!!,
                this.sessionServiceProvider!!,
                this.userDetailsServiceProvider!!,
                this.logServiceProvider!!

                ) as Provider<VipIconClickUseCase>
        )
        this.provideGetVipStatusUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetVipStatusUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.vipServiceProvider!!) as Provider<GetVipStatusUseCase>)
        this.providesNavBarInitialCheckUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesNavBarInitialCheckUseCaseFactory(useCaseModule, this.sessionServiceProvider!!) as Provider<NavBarInitialCheckUseCase>)
        this.providesLevelIconClickUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesLevelIconClickUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!,
                this.userDetailsServiceProvider!!,
                this.logServiceProvider!!

                ) as Provider<LevelIconClickUseCase>
        )
        this.providesRewardsIconClickUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesRewardsIconClickUseCaseFactory(useCaseModule, this.logServiceProvider!!) as Provider<RewardsIconClickUseCase>)
        this.provideTokensIconClickUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideTokensIconClickUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.logServiceProvider!!) as Provider<TokensIconClickUseCase>)
        // The two hamburger menu use cases are consumed only by the HamburgerMenuPresenterImpl
        // that injectHamburgerMenu creates on each call.
        this.provideFillHamburgerMenuUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideFillHamburgerMenuUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.appDataServiceProvider!!) as Provider<FillHamburgerMenuUseCase>)
        this.provideGetHamburgerMenuItemUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetHamburgerMenuItemUseCaseFactory(useCaseModule, this.appDataServiceProvider!!) as Provider<GetHamburgerMenuItemUseCase>)
        // UserManagerService comes from the analytics module and takes the ActivityHandler
        // provider, so like the controllers it is tied to this component. Only the splash
        // presenter reads it.
        this.provideUserManagerServiceProvider = DoubleCheck.provider(
                AnalyticsModule_ProvideUserManagerServiceFactory(
                analyticsModule,
                this.activityHandlerProvider!!,
                this.appPrefProvider!!,
                this.sessionServiceProvider!!

                ) as Provider<UserManagerService>
        )
        this.userAgentServiceProvider = object : Provider<UserAgentService> {
            override fun get(): UserAgentService {
                return baseApplicationComponent.getUserAgentService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // CacheUserAgentDataUseCase and its UserAgentService pass-through are consumed only by the
        // splash presenter.
        this.provideCacheUserAgentDataUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideCacheUserAgentDataUseCaseFactory(
                useCaseModule,
                this.userAgentServiceProvider!!,
                this.sessionServiceProvider!!

        ) as Provider<CacheUserAgentDataUseCase>)
        // RefreshCloudVariablesUseCase is read only by the sign-in presenter built in
        // injectSignInView.
        this.provideRefreshCloudVariablesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideRefreshCloudVariablesUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.cloudVariablesDaoProvider!!) as Provider<RefreshCloudVariablesUseCase>)
        // UserRegistrationErrorHandlerService is read by the mini-reg-plus use case and both
        // upgrade use cases that follow.
        this.userRegistrationErrorHandlerServiceProvider = object : Provider<UserRegistrationErrorHandlerService> {
            override fun get(): UserRegistrationErrorHandlerService {
                return baseApplicationComponent.getUserRegistrationErrorHandlerService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // The registration use cases from here to the email-verify init are each cached once per
        // component. Registration views injected through one component therefore share them, even
        // though each view gets a new presenter.
        this.providesMiniRegPlusUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesMiniRegPlusUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.registrationServiceProvider!!,
                this.userRegistrationErrorHandlerServiceProvider!!,
                this.appDataServiceProvider!!,
                this.cloudVariablesDaoProvider!!

                ) as Provider<MiniRegPlusUseCase>
        )
        this.providesEmailVerificationPstsupTriesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesEmailVerificationPstsupTriesUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.registrationServiceProvider!!

        ) as Provider<VerificationPstsupTriesUseCase>)
        this.providesUpgradeToMiniRegPlusUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesUpgradeToMiniRegPlusUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.registrationServiceProvider!!,
                this.userRegistrationErrorHandlerServiceProvider!!,
                this.appDataServiceProvider!!

        ) as Provider<UpgradeToMiniRegPlusUseCase>)
        // The full-registration upgrade is the only registration use case here that also takes
        // LogService.
        this.providesUpgradeToFullRegUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesUpgradeToFullRegUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.registrationServiceProvider!!,
                this.userRegistrationErrorHandlerServiceProvider!!,
                this.appDataServiceProvider!!,
                this.logServiceProvider!!

        ) as Provider<UpgradeToFullRegUseCase>)
        this.providesInitFullRegUpgradeUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesInitFullRegUpgradeUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.appDataServiceProvider!!

        ) as Provider<InitFullRegUpgradeUseCase>)
        this.providesInitVerifyEmailUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesInitVerifyEmailUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.registrationServiceProvider!!

        ) as Provider<InitVerifyEmailUseCase>)
        // SetPasswordFetchUserDetailsUseCase is handed to the set-password presenter, which
        // injectSetPasswordView builds fresh on every call.
        this.provideSetPasswordFetchUserDetailsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSetPasswordFetchUserDetailsUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!

        ) as Provider<SetPasswordFetchUserDetailsUseCase>)
        // The level, rewards-URL, level-up, rewards drop-down and tokens-status use cases feed the
        // drop-down fragment presenters. FetchRewardsUrlUseCase in particular is shared by four of
        // them.
        this.provideFetchLevelUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideFetchLevelUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!

                ) as Provider<FetchLevelUseCase>
        )
        this.provideFetchRewardsUrlUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideFetchRewardsUrlUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.rewardsServiceProvider!!

                ) as Provider<FetchRewardsUrlUseCase>
        )
        this.provideLevelUpUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideLevelUpUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!

                ) as Provider<LevelUpUseCase>
        )
        this.provideRewardsDropDownUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideRewardsDropDownUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.rewardsServiceProvider!!,
                this.appDataServiceProvider!!

        ) as Provider<RewardsDropDownUseCase>)
        this.provideFetchTokensStatusUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideFetchTokensStatusUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.rewardsServiceProvider!!) as Provider<FetchTokensStatusUseCase>)
        // TournamentService first appears here for the pending-end-game check. The home presenter,
        // the machine use cases and the slot machines presenter reuse it.
        this.tournamentServiceProvider = object : Provider<TournamentService> {
            override fun get(): TournamentService {
                return baseApplicationComponent.getTournamentService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // CheckForPendingEndGameUseCase is cached at the outer level. The home presenter and the
        // slot machines presenter are created in different inner injectors, yet they receive the
        // same instance.
        this.provideCheckForPendingEndGameUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideCheckForPendingEndGameUseCaseFactory(useCaseModule, this.sessionServiceProvider!!, this.tournamentServiceProvider!!) as Provider<CheckForPendingEndGameUseCase>)
        this.provideCompleteSweepsTakesUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideCompleteSweepsTakesUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!

                ) as Provider<GetAllAvailableSweepstakesUseCase>
        )
        // SweepWallStartSweepEventUseCase goes only to the sweepstakes wall presenter.
        this.provideSweepWallStartSweepEventUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSweepWallStartSweepEventUseCaseFactory(useCaseModule, this.appDataServiceProvider!!, this.sessionServiceProvider!!, this.logServiceProvider!!) as Provider<SweepWallStartSweepEventUseCase>)
        // ConfigLauncherService backs five of the six config-launcher use cases that follow;
        // SetServerUseCase reads AppPref instead. Those use cases feed the config launcher main
        // menu and scenario detail presenters.
        this.configLauncherServiceProvider = object : Provider<ConfigLauncherService> {
            override fun get(): ConfigLauncherService {
                return baseApplicationComponent.getConfigLauncherService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        this.providesGetConfigLauncherMainMenuConfigUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesGetConfigLauncherMainMenuConfigUseCaseFactory(useCaseModule, this.appDataServiceProvider!!, this.configLauncherServiceProvider!!, this.userDetailsServiceProvider!!) as Provider<GetConfigLauncherMainMenuConfigUseCase>)
        this.providesSetServerUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesSetServerUseCaseFactory(useCaseModule, this.appPrefProvider!!) as Provider<SetServerUseCase>)
        this.providesSetSaveResponsesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesSetSaveResponsesUseCaseFactory(useCaseModule, this.configLauncherServiceProvider!!) as Provider<SetSaveResponsesUseCase>)
        this.providesGetLoggedExceptionsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesGetLoggedExceptionsUseCaseFactory(useCaseModule, this.configLauncherServiceProvider!!) as Provider<GetLoggedExceptionsUseCase>)
        this.providesGetScenarioDetailsConfigUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesGetScenarioDetailsConfigUseCaseFactory(
                useCaseModule,
                this.configLauncherServiceProvider!!

                ) as Provider<GetScenarioDetailsConfigUseCase>
        )
        this.providesSetMockEndpointFlagUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesSetMockEndpointFlagUseCaseFactory(useCaseModule, this.configLauncherServiceProvider!!) as Provider<SetMockEndpointFlagUseCase>)
        // SlotMachinesService is read only by the init-machine use case.
        this.slotMachinesServiceProvider = object : Provider<SlotMachinesService> {
            override fun get(): SlotMachinesService {
                return baseApplicationComponent.getSlotMachinesService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            }
        }
        // InitMachineUseCase, SpinMachineUseCase, GetAfterSpinActionUseCase, the next-sweep and
        // sweep-offer use cases and TournamentCompleteUseCase are consumed only by the slot
        // machines presenter in the fragment view injector.
        this.provideInitMachineUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvidesInitMachineUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.slotMachinesServiceProvider!!,
                this.tournamentServiceProvider!!,
                this.appDataServiceProvider!!

        ) as Provider<InitMachineUseCase>)
        this.provideSpinMachineUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesSpinMachineUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.tournamentServiceProvider!!

                ) as Provider<SpinMachineUseCase>
        )
        this.providesGetAfterSpinActionUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesGetAfterSpinActionUseCaseFactory(
                useCaseModule,
                this.logServiceProvider!!,
                this.tournamentServiceProvider!!,
                this.sessionServiceProvider!!

                ) as Provider<GetAfterSpinActionUseCase>
        )
        this.provideGetNextAvailableSweepUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetNextAvailableSweepUseCaseFactory(useCaseModule, this.appDataServiceProvider!!) as Provider<GetNextAvailableSweepUseCase>)
        this.provideSweepEventUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSweepEventUseCaseFactory(
                useCaseModule,
                this.appDataServiceProvider!!,
                this.sessionServiceProvider!!,
                this.logServiceProvider!!

        ) as Provider<SweepOfferEventsUseCase>)
        // Last assignment. Any provider added later must follow the same rule and sit above its
        // first reader.
        this.providesTournamentCompleteUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvidesTournamentCompleteUseCaseFactory(
                useCaseModule,
                this.sessionServiceProvider!!,
                this.logServiceProvider!!,
                this.userDetailsServiceProvider!!

                ) as Provider<TournamentCompleteUseCase>
        )
    }

    /**
     * Each inject method assigns fields in the order written. If a base-component getter returns
     * null, the NullPointerException is thrown part-way through, and fields set earlier in the
     * method stay assigned. The sound player is read straight from the base component, since no
     * provider field exists for it.
     */
    override fun injectProcessingAnimationActivity(activity: ProcessingAnimationActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.soundPlayer = baseApplicationComponent.getSoundPlayer() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        activity.mPresenter = provideProcessingAnimationPresenterProvider!!.get()
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * The handler and the launch presenter come from cached providers, so injecting a second
     * activity through the same component hands it the same objects.
     */
    override fun injectBlankLaunchingActivity(activity: BlankLaunchingActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.mLaunchPresenter = providesLaunchPresenterProvider!!.get()
        activity.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * Reads AppPref and MyTrueTime directly from the base component rather than through
     * appPrefProvider and myTrueTimeProvider. Both paths call the same getters, so the values are
     * the same.
     */
    override fun injectQAToolsActivity(activity: QAToolsActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.mPresenter = provideQAToolsPresenterProvider!!.get()
        activity.mAppPref = baseApplicationComponent.getAppPref() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        activity.myTrueTime = baseApplicationComponent.getTrueTime() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * Sets only the handler and the resource handler. The config launcher fragments receive their
     * presenters through getFragmentInjector.
     */
    override fun injectConfigLauncherActivity(activity: ConfigLauncherActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * Returns a new FragmentInjectorComponentImpl on every call, and each one builds its own
     * DoubleCheck-wrapped presenter providers. For example, two HomeFragments injected through one
     * returned injector share a HomePresenter. Calling getFragmentInjector twice and injecting one
     * fragment through each gives two different presenters, while the services and use cases from
     * the outer fields are shared either way.
     */
    override fun getFragmentInjector(): FragmentInjectorComponent {
        return FragmentInjectorComponentImpl()
    }

    override fun injectMainActivity(activity: MainActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        // The cached main presenter is handed out here. Re-injecting through the same component
        // returns the identical presenter.
        activity.mainPresenter = providesMainPresenterProvider!!.get()
        activity.preferences = baseApplicationComponent.getAppPref() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        activity.soundPlayer = baseApplicationComponent.getSoundPlayer() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        // The same cached dialog instance that the fragment and view injectors hand out.
        activity.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
    }

    /**
     * Also creates a new inner component per call, so the splash presenter is cached per returned
     * injector. The view presenters built inside its other methods are new on every injection.
     */
    override fun getActivityViewInjector(): ActivityViewInjectorComponent {
        return ActivityViewInjectorComponentImpl()
    }

    /**
     * Sets only the handler and the resource handler; no ad helpers or AppNexus use case are
     * injected into this activity.
     */
    override fun injectAppNexusBannerViewActivity(activity: AppNexusBannerViewActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * AuthenticationPresenter is cached per component, and it carries the same
     * RegistrationEventsUseCase that the registration form presenters receive.
     */
    override fun injectAuthenticationActivity(activity: AuthenticationActivity) {
        activity.activityHandler = activityHandlerProvider!!.get()
        activity.authenticationPresenter = providesAuthenticationPresenterProvider!!.get()
        activity.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
    }

    /**
     * As an inner class it reads the outer component's provider fields through
     * this@DaggerActivityInjectorComponent. The outer init assigns all of those before any
     * instance of this class can exist, so the !! reads in its init cannot fail. Its own fields
     * are vals set in init, so they need no null assertions when used.
     */
    private inner class FragmentInjectorComponentImpl : FragmentInjectorComponent {
        private val unrecognizedPresenterProvider: Provider<UnrecognizedPresenter>
        private val userLevelDropDownPresenterProvider: Provider<UserLevelDropDownPresenter>
        private val userLevelUpDropDownPresenterProvider: Provider<UserLevelUpDropDownPresenter>
        private val rewardsDropDownPresenterProvider: Provider<RewardsDropDownPresenter>
        private val vipStatusPresenterProvider: Provider<VipStatusPresenter>
        private val tokenAwardedPresenterProvider: Provider<TokenAwardedPresenter>
        private val tokensStatusDropDownPresenterProvider: Provider<TokensStatusDropDownPresenter>
        private val homePresenterProvider: Provider<HomePresenter>
        private val sweepstakesWallPresenterProvider: Provider<SweepstakesWallPresenter>
        private val configLauncherMainMenuPresenterProvider: Provider<ConfigLauncherMainMenuPresenter>
        private val scenarioDetailPresenterProvider: Provider<ScenarioDetailPresenter>
        private val tilesSubscreenPresenterProvider: Provider<TilesSubscreenPresenter>
        /**
         * A fresh FragmentPresentersModule per injector. It is created here rather than taken from
         * the Builder, so callers cannot supply their own.
         */
        private val fragmentPresentersModule: FragmentPresentersModule = FragmentPresentersModule()
        private val providesRewardedVideoTokenAwardPresenterProvider: Provider<RewardedVideoTokenAwardPresenter>

        /**
         * Wires thirteen presenter providers once per injector instance. Nothing is constructed
         * until a matching inject method calls get().
         */
        init {
            this.unrecognizedPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideUnrecognizedPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.logServiceProvider!!

                    ) as Provider<UnrecognizedPresenter>
            )
            // The user level, level-up, rewards and tokens-status drop-down presenters all take
            // the same cached FetchRewardsUrlUseCase provider.
            this.userLevelDropDownPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideUserLevelDropDownPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchLevelUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchRewardsUrlUseCaseProvider!!

                    ) as Provider<UserLevelDropDownPresenter>
            )
            this.userLevelUpDropDownPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideUserLevelUpDropDownPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.provideLevelUpUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchRewardsUrlUseCaseProvider!!

                    ) as Provider<UserLevelUpDropDownPresenter>
            )
            this.rewardsDropDownPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideRewardDropDownPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.provideRewardsDropDownUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchRewardsUrlUseCaseProvider!!

                    ) as Provider<RewardsDropDownPresenter>
            )
            this.vipStatusPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideVipStatusPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.vipServiceProvider!!

                    ) as Provider<VipStatusPresenter>
            )
            this.tokenAwardedPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideTokenAwardedPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.sessionServiceProvider!!

                    ) as Provider<TokenAwardedPresenter>
            )
            this.tokensStatusDropDownPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideTokensStatusDropDownPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchTokensStatusUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideFetchRewardsUrlUseCaseProvider!!

                    ) as Provider<TokensStatusDropDownPresenter>
            )
            // HomePresenter takes the most dependencies in this injector, including the same
            // cached CheckForPendingEndGameUseCase that the slot machines presenter receives.
            this.homePresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideHomePresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.sessionServiceProvider!!,
                    this@DaggerActivityInjectorComponent.appDataServiceProvider!!,
                    this@DaggerActivityInjectorComponent.tournamentServiceProvider!!,
                    this@DaggerActivityInjectorComponent.myTrueTimeProvider!!,
                    this@DaggerActivityInjectorComponent.provideCheckForPendingEndGameUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.logServiceProvider!!

                    ) as Provider<HomePresenter>
            )
            this.sweepstakesWallPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideSweepstakesWallPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.provideCompleteSweepsTakesUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideSweepWallStartSweepEventUseCaseProvider!!

                    ) as Provider<SweepstakesWallPresenter>
            )
            // The main menu presenter combines four config-launcher use cases; the scenario detail
            // presenter below takes the other two.
            this.configLauncherMainMenuPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideConfigLauncherMainMenuPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.providesGetConfigLauncherMainMenuConfigUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.providesSetServerUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.providesSetSaveResponsesUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.providesGetLoggedExceptionsUseCaseProvider!!

                    ) as Provider<ConfigLauncherMainMenuPresenter>
            )
            this.scenarioDetailPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideScenarioDetailPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.providesGetScenarioDetailsConfigUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.providesSetMockEndpointFlagUseCaseProvider!!

                    ) as Provider<ScenarioDetailPresenter>
            )
            // Unlike the others, this presenter's factory takes app data and session ahead of the
            // helper.
            this.tilesSubscreenPresenterProvider = DoubleCheck.provider(
                    FragmentPresentersModule_ProvideTilesSubscreenPresenterFactory(
                    fragmentPresentersModule,
                    this@DaggerActivityInjectorComponent.appDataServiceProvider!!,
                    this@DaggerActivityInjectorComponent.sessionServiceProvider!!,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!

                    ) as Provider<TilesSubscreenPresenter>
            )
            // RewardedVideoTokenAwardPresenter needs only the action path helper.
            this.providesRewardedVideoTokenAwardPresenterProvider = DoubleCheck.provider(FragmentPresentersModule_ProvideRewardedVideoTokenAwardPresenterFactory(fragmentPresentersModule, this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!) as Provider<RewardedVideoTokenAwardPresenter>)
        }

        /**
         * Fragments injected through one injector share its cached presenters. Resource handlers
         * come straight from the base component on each call.
         */
        override fun injectRewardsDropDownFragment(fragment: RewardsDropDownFragment) {
            fragment.mPresenter = rewardsDropDownPresenterProvider.get()
            fragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * This fragment gets a presenter constructed on the spot, so every injection produces a
         * new FullScreenSweepPresenterImpl, even through the same injector. Only its helper and
         * the progress dialog are cached per component.
         */
        override fun injectFullScreenSweepFragment(fullScreenSweepFragment: FullScreenSweepFragment) {
            // Arguments are the helper, AppDataService and SessionService, in that order. The two
            // services are fetched directly, so a null from either getter aborts before the
            // presenter is assigned.
            fullScreenSweepFragment.mFullScreenSweepPresenter = FullScreenSweepPresenterImpl(provideActionPathHelperProvider!!.get(), baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE))
            fullScreenSweepFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            fullScreenSweepFragment.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        /**
         * Creates a new view injector per call, and each one has its own cached
         * SlotMachinesPresenter provider.
         */
        override fun getFragmentViewInjector(): FragmentViewInjectorComponent {
            return FragmentViewInjectorComponentImpl()
        }

        override fun injectHomeFragment(homeFragment: HomeFragment) {
            homeFragment.homePresenter = homePresenterProvider.get()
            homeFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            homeFragment.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        override fun injectTilesSubscreenFragment(tilesSubscreenFragment: TilesSubscreenFragment) {
            tilesSubscreenFragment.tilesSubscreenPresenter = tilesSubscreenPresenterProvider.get()
            tilesSubscreenFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            tilesSubscreenFragment.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        override fun injectUnrecognizedFragment(unrecognizedFragment: UnrecognizedFragment) {
            unrecognizedFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            unrecognizedFragment.unrecognizedPresenter = unrecognizedPresenterProvider.get()
        }

        override fun injectVipStatusFragment(vipStatusFragment: VipStatusFragment) {
            vipStatusFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            vipStatusFragment.mPresenter = vipStatusPresenterProvider.get()
        }

        override fun injectSweepstakesWallFragment(sweepstakesWallFragment: SweepstakesWallFragment) {
            sweepstakesWallFragment.sweepstakesWallPresenter = sweepstakesWallPresenterProvider.get()
            sweepstakesWallFragment.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            sweepstakesWallFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectUserLevelDropDownFragment(userLevelDropDownFragment: UserLevelDropDownFragment) {
            userLevelDropDownFragment.mPresenter = userLevelDropDownPresenterProvider.get()
            userLevelDropDownFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectRewardedVideoTokenAwardFragment(rewardedVideoTokenAwardFragment: RewardedVideoTokenAwardFragment) {
            rewardedVideoTokenAwardFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            rewardedVideoTokenAwardFragment.rewardedPresenter = providesRewardedVideoTokenAwardPresenterProvider.get()
        }

        override fun injectConfigLauncherMainMenuFragment(configLauncherMainMenuFragment: ConfigLauncherMainMenuFragment) {
            configLauncherMainMenuFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            configLauncherMainMenuFragment.configPresenter = configLauncherMainMenuPresenterProvider.get()
            configLauncherMainMenuFragment.preferences = baseApplicationComponent.getAppPref() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * Sets only the presenter; this method gives the scenario detail fragment no resource
         * handler.
         */
        override fun injectConfigLauncherScenarioDetailFragment(configLauncherScenarioDetailFragment: ConfigLauncherScenarioDetailFragment) {
            configLauncherScenarioDetailFragment.scenarioDetailPresenter = scenarioDetailPresenterProvider.get()
        }

        override fun injectTokensStatusDropDownFragment(tokensStatusDropDownFragment: TokensStatusDropDownFragment) {
            tokensStatusDropDownFragment.mPresenter = tokensStatusDropDownPresenterProvider.get()
            tokensStatusDropDownFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * No presenter is injected; only the resource handler is set.
         */
        override fun injectWelcomeTokensDropDownFragment(welcomeTokensDropDownFragment: WelcomeTokensDropDownFragment) {
            welcomeTokensDropDownFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * Only a resource handler is set here. The slots machine presenter goes to
         * SlotMachineCustomView through getFragmentViewInjector.
         */
        override fun injectSlotMachineFragment(slotMachineFragment: SlotMachineFragment) {
            slotMachineFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectUserLevelUpDropDownFragment(userLevelUpDropDownFragment: UserLevelUpDropDownFragment) {
            userLevelUpDropDownFragment.mPresenter = userLevelUpDropDownPresenterProvider.get()
            // The level-up fragment's mBalloonLoader field receives the shared progress dialog.
            userLevelUpDropDownFragment.mBalloonLoader = providePCHAppProgressDialogProvider!!.get()
            userLevelUpDropDownFragment.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * TokenAwardedPresenter takes only the helper and the session pass-through.
         */
        override fun injectTokenAwardedFragment(tokenAwardedFragment: TokenAwardedFragment) {
            tokenAwardedFragment.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            tokenAwardedFragment.presenter = tokenAwardedPresenterProvider.get()
            tokenAwardedFragment.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        /**
         * Nested inside the fragment injector, yet it reads only outer-component providers, so its
         * presenter does not depend on the enclosing injector's cached presenters.
         */
        private inner class FragmentViewInjectorComponentImpl : FragmentViewInjectorComponent {
            private val slotMachinesPresenterProvider: Provider<SlotMachinesPresenter>
            /**
             * Module created per view injector and not supplied by the Builder.
             */
            private val fragmentViewPresenterModule: FragmentViewPresenterModule = FragmentViewPresenterModule()

            init {
                // Fourteen providers, every one from the outer component. The use cases are shared
                // per component, while the presenter itself is cached per view injector.
                this.slotMachinesPresenterProvider = DoubleCheck.provider(
                        FragmentViewPresenterModule_ProvideSlotMachinesPresenterFactory(
                        fragmentViewPresenterModule,
                        this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                        this@DaggerActivityInjectorComponent.appPrefProvider!!,
                        this@DaggerActivityInjectorComponent.tournamentServiceProvider!!,
                        this@DaggerActivityInjectorComponent.sessionServiceProvider!!,
                        this@DaggerActivityInjectorComponent.appDataServiceProvider!!,
                        this@DaggerActivityInjectorComponent.myTrueTimeProvider!!,
                        this@DaggerActivityInjectorComponent.logServiceProvider!!,
                        this@DaggerActivityInjectorComponent.provideInitMachineUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.provideSpinMachineUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.providesGetAfterSpinActionUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.provideGetNextAvailableSweepUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.provideCheckForPendingEndGameUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.provideSweepEventUseCaseProvider!!,
                        this@DaggerActivityInjectorComponent.providesTournamentCompleteUseCaseProvider!!

                        ) as Provider<SlotMachinesPresenter>
                )
            }

            /**
             * Views injected through the same view injector get the same SlotMachinesPresenter.
             * Sound player and resource handler are fetched anew from the base component each
             * time.
             */
            override fun injectSlotMachineCustomView(view: SlotMachineCustomView) {
                view.mPresenter = slotMachinesPresenterProvider.get()
                view.mSoundPlayer = baseApplicationComponent.getSoundPlayer() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
                view.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
                view.mPchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            }
        }
    }

    /**
     * Injects custom views hosted by activities. Only the splash presenter is cached here; every
     * other method builds a new presenter per call from outer cached use cases.
     */
    private inner class ActivityViewInjectorComponentImpl : ActivityViewInjectorComponent {
        private val splashPresenterProvider: Provider<SplashPresenter>
        private val activityViewPresenterModule: ActivityViewPresenterModule = ActivityViewPresenterModule()

        init {
            // SplashPresenter is the only consumer of the user manager and user-agent caching
            // providers, and it also shares the cached SignOutUseCase with the main presenter.
            this.splashPresenterProvider = DoubleCheck.provider(
                    ActivityViewPresenterModule_ProvidesSplashPresenterFactory(
                    activityViewPresenterModule,
                    this@DaggerActivityInjectorComponent.provideActionPathHelperProvider!!,
                    this@DaggerActivityInjectorComponent.appPrefProvider!!,
                    this@DaggerActivityInjectorComponent.appDataServiceProvider!!,
                    this@DaggerActivityInjectorComponent.logServiceProvider!!,
                    this@DaggerActivityInjectorComponent.sessionServiceProvider!!,
                    this@DaggerActivityInjectorComponent.provideUserManagerServiceProvider!!,
                    this@DaggerActivityInjectorComponent.provideSignOutUseCaseProvider!!,
                    this@DaggerActivityInjectorComponent.provideCacheUserAgentDataUseCaseProvider!!

                    ) as Provider<SplashPresenter>
            )
        }

        /**
         * The splash presenter comes from this injector's cache, so two splash views injected
         * through one injector share it.
         */
        override fun injectOldSplashView(oldSplashView: OldSplashView) {
            oldSplashView.splashPresenter = splashPresenterProvider.get()
            oldSplashView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectNavBar(view: NavBar) {
            view.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            // NavBarPresenterImpl is built fresh each time from the helper plus seven cached use
            // cases. Two nav bars injected through one component therefore get separate presenters
            // that share those use case instances.
            view.mPresenter = NavBarPresenterImpl(provideActionPathHelperProvider!!.get(), providesNavBarFetchUserDetailsUseCaseProvider!!.get(), provideVipIconClickUseCaseProvider!!.get(), provideGetVipStatusUseCaseProvider!!.get(), providesNavBarInitialCheckUseCaseProvider!!.get(), providesLevelIconClickUseCaseProvider!!.get(), providesRewardsIconClickUseCaseProvider!!.get(), provideTokensIconClickUseCaseProvider!!.get())
        }

        override fun injectMiniRegPlusUpgradeFormView(miniRegPlusUpgradeFormView: MiniRegPlusUpgradeFormView) {
            miniRegPlusUpgradeFormView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            // Session comes directly from the base component, while the upgrade and
            // registration-event use cases are cached per component. A null session aborts before
            // the presenter and dialog are set, leaving only the resource handler assigned.
            miniRegPlusUpgradeFormView.presenter = MiniRegPlusUpgradePresenterImpl(provideActionPathHelperProvider!!.get(), baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), providesUpgradeToMiniRegPlusUseCaseProvider!!.get(), providesRegistrationEventsUseCaseProvider!!.get())
            miniRegPlusUpgradeFormView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        override fun injectForgotPasswordView(forgotPasswordView: ForgotPasswordView) {
            // Arguments follow the presenter's constructor order: app data, session, then the
            // helper. The two services are read directly from the base component.
            forgotPasswordView.presenter = ForgotPasswordPresenterImpl(baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideActionPathHelperProvider!!.get())
            forgotPasswordView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            forgotPasswordView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectSilverRegEmailDetectedView(silverRegEmailDetectedView: SilverRegEmailDetectedView) {
            // Same argument order and sources as the forgot-password presenter. A new instance is
            // made per call.
            silverRegEmailDetectedView.presenter = SilverRegEmailDetectedPresenterImpl(baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideActionPathHelperProvider!!.get())
            silverRegEmailDetectedView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            silverRegEmailDetectedView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectHamburgerMenu(hamburgerMenu: HamburgerMenu) {
            hamburgerMenu.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            // The hamburger presenter gets LogService straight from the base component and the two
            // menu use cases from cached providers; a new presenter is made per call.
            hamburgerMenu.presenter = HamburgerMenuPresenterImpl(provideActionPathHelperProvider!!.get(), baseApplicationComponent.getLogService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideFillHamburgerMenuUseCaseProvider!!.get(), provideGetHamburgerMenuItemUseCaseProvider!!.get())
            hamburgerMenu.soundPlayer = baseApplicationComponent.getSoundPlayer() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectSignInView(signInView: SignInView) {
            // UserLoginPresenterImpl receives six dependencies, four of them read directly from
            // the base component. A null from any of those getters stops the injection before the
            // presenter, dialog or resource handler is set.
            signInView.presenter = UserLoginPresenterImpl(baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getAppPref() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideActionPathHelperProvider!!.get(), provideRefreshCloudVariablesUseCaseProvider!!.get(), baseApplicationComponent.getLogService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE))
            signInView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            signInView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectMiniRegPlusFormView(miniRegPlusFormView: MiniRegPlusFormView) {
            // Uses the cached mini-reg-plus, verification-tries and registration-event use cases;
            // the presenter itself is new per call.
            miniRegPlusFormView.presenter = MiniRegPlusPresenterImpl(provideActionPathHelperProvider!!.get(), providesMiniRegPlusUseCaseProvider!!.get(), providesEmailVerificationPstsupTriesUseCaseProvider!!.get(), providesRegistrationEventsUseCaseProvider!!.get())
            miniRegPlusFormView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
            miniRegPlusFormView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectValidateEmailView(validateEmailView: ValidateEmailView) {
            // The presenter takes only the helper and the cached email-verify init use case.
            validateEmailView.presenter = ValidateEmailViewPresenterImpl(provideActionPathHelperProvider!!.get(), providesInitVerifyEmailUseCaseProvider!!.get())
            validateEmailView.mResourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            validateEmailView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        override fun injectSetPasswordView(setPasswordView: SetPasswordView) {
            // Four of the six presenter arguments come straight from the base component,
            // CloudVariablesDao among them. Any of those returning null aborts before anything is
            // assigned on the view.
            setPasswordView.presenter = SetPasswordPresenterImpl(baseApplicationComponent.getSessionService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideActionPathHelperProvider!!.get(), baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideSetPasswordFetchUserDetailsUseCaseProvider!!.get(), baseApplicationComponent.getLogService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), baseApplicationComponent.getCloudVariablesDao() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE))
            setPasswordView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            setPasswordView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }

        override fun injectHeaderView(headerView: HeaderView) {
            // HeaderViewPresenterImpl shares the cached ShowAdPreferenceUseCase with the main
            // presenter.
            headerView.presenter = HeaderViewPresenterImpl(baseApplicationComponent.getAppDataService() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE), provideShowAdPreferenceUseCaseProvider!!.get(), provideActionPathHelperProvider!!.get())
            headerView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
        }

        override fun injectFullRegistrationFormView(fullRegistrationFormView: FullRegistrationFormView) {
            fullRegistrationFormView.resourceHandler = baseApplicationComponent.getResourceHandler() ?: throw NullPointerException(NULL_COMPONENT_METHOD_MESSAGE)
            // Uses the cached full-registration upgrade, init and registration-event use cases.
            // Unlike most methods here, the resource handler is assigned before the presenter.
            fullRegistrationFormView.presenter = FullRegistrationPresenterImpl(provideActionPathHelperProvider!!.get(), providesUpgradeToFullRegUseCaseProvider!!.get(), providesInitFullRegUpgradeUseCaseProvider!!.get(), providesRegistrationEventsUseCaseProvider!!.get())
            fullRegistrationFormView.pchAppProgressDialog = providePCHAppProgressDialogProvider!!.get()
        }
    }

    /**
     * Collects the six modules and the base component. Each setter returns the builder for
     * chaining, and calling a setter twice keeps the last value.
     */
    class Builder {

        private var activityModule: ActivityModule? = null
        private var analyticsModule: AnalyticsModule? = null
        private var controllersModule: ControllersModule? = null
        private var presentersModule: PresentersModule? = null
        private var baseApplicationComponent: BaseApplicationComponent? = null
        private var actionPathModule: ActionPathModule? = null
        private var useCaseModule: UseCaseModule? = null

        /**
         * Rejects null through Preconditions.checkNotNull, which throws NullPointerException;
         * every setter below does the same.
         */
        fun actionPathModule(actionPathModule: ActionPathModule): Builder {
            this.actionPathModule = Preconditions.checkNotNull(actionPathModule)
            return this
        }

        fun activityModule(activityModule: ActivityModule): Builder {
            this.activityModule = Preconditions.checkNotNull(activityModule)
            return this
        }

        fun analyticsModule(analyticsModule: AnalyticsModule): Builder {
            this.analyticsModule = Preconditions.checkNotNull(analyticsModule)
            return this
        }

        fun controllersModule(controllersModule: ControllersModule): Builder {
            this.controllersModule = Preconditions.checkNotNull(controllersModule)
            return this
        }

        fun presentersModule(presentersModule: PresentersModule): Builder {
            this.presentersModule = Preconditions.checkNotNull(presentersModule)
            return this
        }

        fun useCaseModule(useCaseModule: UseCaseModule): Builder {
            this.useCaseModule = Preconditions.checkNotNull(useCaseModule)
            return this
        }

        /**
         * The only required input; build() throws if this was never set.
         */
        fun baseApplicationComponent(component: BaseApplicationComponent): Builder {
            baseApplicationComponent = Preconditions.checkNotNull(component)
            return this
        }

        /**
         * Fills every unset module with a fresh default and writes it back into the builder, so a
         * second build() on the same builder reuses those module objects. For example,
         * builder().baseApplicationComponent(c).build() creates six default modules and one
         * component. Calling build() again on that builder returns a new component with new
         * providers but the same six modules.
         */
        fun build(): ActivityInjectorComponent {
            if (activityModule == null) {
                this.activityModule = ActivityModule()
            }
            if (analyticsModule == null) {
                this.analyticsModule = AnalyticsModule()
            }
            if (controllersModule == null) {
                this.controllersModule = ControllersModule()
            }
            if (presentersModule == null) {
                this.presentersModule = PresentersModule()
            }
            if (actionPathModule == null) {
                this.actionPathModule = ActionPathModule()
            }
            if (useCaseModule == null) {
                this.useCaseModule = UseCaseModule()
            }
            // Checked after the defaults are filled in. A missing base component therefore fails
            // with IllegalStateException naming BaseApplicationComponent, and the defaults just
            // created stay in the builder.
            if (baseApplicationComponent == null) {
                throw IllegalStateException(BaseApplicationComponent::class.java.canonicalName + " must be set")
            }
            // By this point every field has been set or checked, so the !! reads here cannot fail.
            // Each call yields an independent component with its own cached instances.
            return DaggerActivityInjectorComponent(
                    presentersModule!!,
                    activityModule!!,
                    controllersModule!!,
                    actionPathModule!!,
                    analyticsModule!!,
                    useCaseModule!!,
                    baseApplicationComponent!!
            )
        }
    }

    companion object {

        /**
         * Message for every NullPointerException raised when a base-component getter returns null,
         * in both the pass-through providers and the inject methods.
         */
        private const val NULL_COMPONENT_METHOD_MESSAGE = "Cannot return null from a non-@Nullable component method"

        /**
         * The constructor is private, so this is the only way to obtain an instance. Each call
         * returns an independent Builder.
         */
        fun builder(): Builder {
            return Builder()
        }
    }
}
