/*
 * Wires the main presenter to real services, DAOs and use cases that talk to the local game
 * server. The view and the action path helper are the fixture's recording proxies, and the two ad
 * helpers are recorders that write into adCalls. Each test clears a call list, runs one presenter
 * step, then idles the main looper until a named call arrives before checking its arguments, so
 * async work is done first. Server state such as mails, hit counts and versions is read back from
 * the fixture's server.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.ui.utils.ResourceHandlerImpl;
import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.eventbus.ad.AdEvent;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.services.promo.PromoServiceImpl;
import pch.apps.pchslots.mvp.model.services.sweep.SweepsServiceImpl;
import pch.apps.pchslots.mvp.model.services.token.TokenServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase;
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.SetFirstTimeDateRegistrationTypeUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.deeplink.OnPromoLinkDetectedUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.deeplink.ValidatePromoActivityUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteGameUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCaseImpl;
import pch.apps.pchslots.mvp.view.MainActivityView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import pch.apps.pchslots.persistence.dao.promo.PromoDAOImpl;
import pch.apps.pchslots.persistence.dao.sweep.SweepDAOImpl;
import pch.apps.pchslots.persistence.dao.token.TokenDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.ui.MainActivityI;
import pch.apps.pchslots.ui.authentication.SetPasswordDialog;
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper;
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import stubs.server.GameServer;
import unnamed.SignOutUseCaseImpl;

/**
 * The main screen's presenter with its use cases and services against the game server: the version
 * check after the splash, the registration-level gate, the in-app web game's result,
 * promo links, the reset-password link, ad preferences and ad failover.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterImplTest {

    private ServerSessionFixture app;
    /**
     * Kept so a test can change the loaded config's required version between two navigations.
     */
    private AppLoadManager appLoad;
    /**
     * Kept so a test can start an email verification directly on the server.
     */
    private RegistrationServiceImpl registration;
    /**
     * Kept so a test can enter the player into a sweeps game before that game is completed.
     */
    private SweepsServiceImpl sweeps;
    private MainPresenterImpl presenter;
    /** The calls the two AppLovin MAX helpers received. */
    private final List<List<Object>> adCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        Gson gson = new Gson();
        AppDataDAOImpl appDataDao = new AppDataDAOImpl(app.appPref, ws, gson);
        appLoad = new AppLoadManager();
        // The same DAO instance fills both of the service's DAO parameters.
        AppDataServiceImpl appData = new AppDataServiceImpl(appLoad, app.appPref, appDataDao, appDataDao,
                new TournamentDAOImpl(ws, app.appPref, gson), app.session, new ContentPathDataDAOImpl());
        registration = new RegistrationServiceImpl(new RegistrationDAOImpl(ws, gson, app.appPref));
        sweeps = new SweepsServiceImpl(new SweepDAOImpl(ws, app.appPref, gson), appData, new TokenServiceImpl(new TokenDAOImpl(app.appPref, ws, gson)));
        // The last two arguments are recorders, so preloads and failover are only recorded and
        // never reach a real ad helper.
        presenter = new MainPresenterImpl(app.actionPathHelper, new ResourceHandlerImpl(RuntimeEnvironment.getApplication()), app.appPref,
                app.session, app.log, appData, new PromoServiceImpl(new PromoDAOImpl(LocalGameServer.promo(), gson, app.appPref)),
                new CompleteGameUseCaseImpl(sweeps, app.session), new SignOutUseCaseImpl(app.session, appData, app.log, app.cloudVariables),
                new SetFirstTimeDateRegistrationTypeUseCaseImpl(app.session, new MyTrueTime(), app.cloudVariables),
                new ShowAdPreferenceUseCaseImpl(appData, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication()), app.log),
                new OnPromoLinkDetectedUseCaseImpl(app.appPref, app.cloudVariables, app.session, appData, app.log),
                new ValidatePromoActivityUseCaseImpl(app.appPref, appData, app.session, app.log),
                new VerifyEmailUseCaseImpl(registration, app.session, appData, app.log),
                recorder(AdAppLovinMAXInterstitialHelper.class), recorder(AdAppLovinMAXRewardedVideoHelper.class));
        // The web game is left from the slot machine, which is the screen on top.
        MainActivityView recorded = app.view(MainActivityView.class);
        // isSlotsMachineTopLayerVisible answers true. Every other call is forwarded to the
        // recording view, so it still lands in viewCalls.
        presenter.attachView((MainActivityView) Proxy.newProxyInstance(MainActivityView.class.getClassLoader(),
                new Class<?>[]{MainActivityView.class},
                (p, m, a) -> m.getName().equals("isSlotsMachineTopLayerVisible") ? Boolean.TRUE : m.invoke(recorded, a)));
    }

    @After
    public void tearDown() {
        presenter.detachView();
        app.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            synchronized (adCalls) {
                adCalls.add(Arrays.asList(type.getSimpleName(), m.getName()));
            }
            return null;
        });
    }

    /** The first recorded call of that name, or null. */
    private static List<Object> call(List<List<Object>> calls, String name) {
        synchronized (calls) {
            for (List<Object> c : calls) if (c.get(0).equals(name)) return c;
        }
        return null;
    }

    /** Forgets the calls heard so far, runs the step and waits for a call of that name. */
    private List<Object> after(List<List<Object>> calls, String name, Runnable step) throws InterruptedException {
        synchronized (calls) {
            calls.clear();
        }
        step.run();
        app.await(() -> call(calls, name) != null);
        assertNotNull(name + " never came: " + calls, call(calls, name));
        return call(calls, name);
    }

    private void signInPlayer() {
        // Blocks until the server answers, so the following steps see a signed-in session.
        app.session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
    }

    @Test
    public void afterTheSplashTheOptionalUpgradeIsSuggestedOncePerDayAndANewerRequiredVersionForcesIt() throws Exception {
        // The operator's current version (3.0) is newer than the app's (2.1.1.737), its required one is not.
        app.server.currentVersion = "3.0";
        // The first argument false marks the upgrade as optional. The suggestion time is stored,
        // and each ad helper gets one preload, interstitial first.
        List<Object> dialog = after(app.viewCalls, "showAppForceUpgradeDialog", presenter::navigateToHome);
        assertEquals(false, dialog.get(1));
        assertTrue(app.appPref.getLastSuggestedUpgrade() > 0);
        assertEquals(Arrays.asList(Arrays.asList("AdAppLovinMAXInterstitialHelper", "preload"),
                Arrays.asList("AdAppLovinMAXRewardedVideoHelper", "preload")), adCalls);

        // With the suggestion time already stored, a second navigation goes straight to initApp
        // and shows no dialog.
        after(app.viewCalls, "initApp", presenter::navigateToHome);
        assertNull(call(app.viewCalls, "showAppForceUpgradeDialog"));

        // A required 2.1, of the app's major but below its minor parts, forces nothing.
        appLoad.getV26Config().getUpgradeLogic().setRequiredVersion("2.1");
        after(app.viewCalls, "initApp", presenter::navigateToHome);
        assertNull(call(app.viewCalls, "showAppForceUpgradeDialog"));

        appLoad.getV26Config().getUpgradeLogic().setRequiredVersion("3.0");
        dialog = after(app.viewCalls, "showAppForceUpgradeDialog", presenter::navigateToHome);
        assertEquals(true, dialog.get(1));
        // initApp has not come by the time the forced dialog shows.
        assertNull(call(app.viewCalls, "initApp"));
    }

    @Test
    public void aGuestIsSentToSignInAndThePathGoesOnOnceTheUserHasTheLevel() throws Exception {
        // A guest asking for MINI_REG gets the upgrade dialog. Its arguments are the current level
        // GUEST, the required MINI_REG, three flags and the ACTION event source.
        List<Object> upgrade = after(app.viewCalls, "showUpgradeUserDialog",
                () -> presenter.onCheckUserPermissionsAction(UserTypePermission.MINI_REG));
        assertEquals(Arrays.asList("showUpgradeUserDialog", UserTypePermission.GUEST, UserTypePermission.MINI_REG, false, false, true,
                RegistrationEventsUseCase.EventSource.ACTION), upgrade);
        // The action path is not resumed while the user lacks the level.
        assertNull(call(app.pathCalls, "updateStatusAndExecuteActionPath"));

        // The user signs in on the authentication screen, which then reports back.
        signInPlayer();
        // Cleared so that refreshToolBar must be the very first call updateBottomBarState causes.
        app.viewCalls.clear();
        // Once signed in, the action path continues with status 3.
        List<Object> next = after(app.pathCalls, "updateStatusAndExecuteActionPath", () -> presenter.updateBottomBarState(true, false));
        assertEquals(3, next.get(1));
        assertEquals(Arrays.asList("refreshToolBar", MainActivityI.HomeStates.LOADED_HOME), app.viewCalls.get(0));
        assertNull(call(app.viewCalls, "showUpgradeUserDialog"));
        // The first-time date of the registration is kept with the user's properties.
        app.await(() -> app.server.hits("api/user/property/set") > 0);
        assertTrue(app.server.hits("api/user/property/set") > 0);
    }

    @Test
    public void aFinishedWebGameIsCompletedOnTheServerAndThePathGoesOn() throws Exception {
        signInPlayer();
        // The player is entered into sweeps 301, so the server can count a later completion of
        // game 301.
        assertTrue(sweeps.startSweeps(app.session.getCredentials(SessionService.CredentialsType.EMH).toBlocking().value(),
                Collections.singletonList(301)).blockingGet());

        List<Object> next = after(app.pathCalls, "updateStatusAndExecuteActionPath",
                () -> presenter.showMessageDialog(GameServer.PLAYER_EMAIL, GameServer.PLAYER_GMT, "301"));
        assertEquals(3, next.get(1));
        assertEquals(1, app.server.hits("api/game/complete"));
        assertNotNull(call(app.viewCalls, "closeSpectrum"));

        // A game the server does not count as played leaves the slot machine open; the path goes on.
        app.viewCalls.clear();
        // Game 302 still hits the server, for two hits in total, but no closeSpectrum follows.
        next = after(app.pathCalls, "updateStatusAndExecuteActionPath",
                () -> presenter.showMessageDialog(GameServer.PLAYER_EMAIL, GameServer.PLAYER_GMT, "302"));
        assertEquals(3, next.get(1));
        assertEquals(2, app.server.hits("api/game/complete"));
        assertNull(call(app.viewCalls, "closeSpectrum"));

        // Without the user's email the game is not completed; the path goes on with status 1.
        next = after(app.pathCalls, "updateStatusAndExecuteActionPath", () -> presenter.showMessageDialog("", GameServer.PLAYER_GMT, "301"));
        assertEquals(1, next.get(1));
        assertEquals(2, app.server.hits("api/game/complete"));
    }

    @Test
    public void promoLinksOpenTheSweepstakesAfterTheirPopUpAndVerifyTheEmailTheyCarry() throws Exception {
        // The promo key first shows the pop-up with its title; the sweeps wall does not open yet.
        List<Object> popUp = after(app.viewCalls, "showPromoDialog",
                () -> presenter.openExternalUri(Uri.parse("https://promo.slots.example/promo?promo-key=BONUS500")));
        assertEquals("Bonus!", popUp.get(1));
        assertNull(call(app.viewCalls, "showSweepsWall"));
        // showLoadingIndicator is the step that finally opens the wall, on the SWEEPS_DAILY path.
        List<Object> wall = after(app.viewCalls, "showSweepsWall", presenter::showLoadingIndicator);
        assertEquals(Arrays.asList("showSweepsWall", "SWEEPS_DAILY"), wall);

        // The verification mail links back to the app with the member's GMT and access code.
        assertTrue(registration.initEmailVerify("REF-GMTUNVERIFIED",
                "https://promo.slots.example/promo?promo-key=VERIFY&em=unverified@example.com").toBlocking().single());
        String link = app.server.mailTo("unverified@example.com");
        // Opening the mailed link sends the user home. The await covers the verify call that
        // reaches the server after goHomeOnLogIn.
        after(app.viewCalls, "goHomeOnLogIn", () -> presenter.openExternalUri(Uri.parse(link)));
        app.await(() -> app.server.hits("midtier2/email/verify") > 0);
        assertEquals(1, app.server.hits("midtier2/email/verify"));
        // The member, unverified until now, can sign in.
        app.session.authenticateUser("unverified@example.com", GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
    }

    @Test
    public void resetPasswordLinkOpensTheSetPasswordDialogOnlyWithItsCodes() {
        // With both GMT and AC, exactly one set-password dialog is launched, of the
        // forgot-password type and with both codes as arguments.
        presenter.handleDeepLink(Uri.parse("https://support.slots.example/resetpassword?GMT=GMTPLAYER&AC=AC12345"));
        assertEquals(Collections.singletonList(Arrays.asList("launchSetPasswordDialog", true, SetPasswordDialog.Types.FORGOT_PASSWORD,
                "GMTPLAYER", "AC12345")), app.viewCalls);

        presenter.handleDeepLink(Uri.parse("https://support.slots.example/resetpassword?GMT=GMTPLAYER"));
        // Without AC no further view call is made, so the list keeps its single entry.
        assertEquals(1, app.viewCalls.size());
    }

    @Test
    public void adPreferencesOpenTheAppLoadsPageWithTheAdvertisingId() throws Exception {
        // The id the splash stored for the ad partners.
        app.appPref.setGAID("38400000-8cf0-11bd-b23e-10b96e40000d");
        // pauseGameSession is the step that makes the view open the ad-preference page. The page
        // is on the server root, with the stored id as aid.
        List<Object> launch = after(app.viewCalls, "launchUrl", presenter::pauseGameSession);
        assertEquals(app.server.root() + "info/adpreferences?aid=38400000-8cf0-11bd-b23e-10b96e40000d", launch.get(1));
    }

    @Test
    public void aFailedAdFallsOverToTheNextServerAndARewardedOneToTheInterstitialOnlyWhenAllowed() throws Exception {
        // A failed primary rewarded ad is retried as secondary rewarded. The type travels in the
        // Bundle argument, and the fourth argument is the app load manager, which holds an app id.
        List<Object> retry = after(app.pathCalls, "reExecuteLastAction", () -> failed(AdType.PRIMARY_REWARDED, false));
        assertEquals(AdType.SECONDARY_REWARDED, ((Bundle) retry.get(1)).getSerializable(AdServeController.AD_TYPE));
        assertNotNull(((AppLoadManager) retry.get(3)).getAppId());

        // When the secondary rewarded ad fails and failover is not allowed, there is no retry; the
        // path continues with status 3.
        List<Object> next = after(app.pathCalls, "updateStatusAndExecuteActionPath", () -> failed(AdType.SECONDARY_REWARDED, false));
        assertEquals(3, next.get(1));
        assertNull(call(app.pathCalls, "reExecuteLastAction"));

        // The same failure with failover allowed is retried as the primary interstitial.
        retry = after(app.pathCalls, "reExecuteLastAction", () -> failed(AdType.SECONDARY_REWARDED, true));
        assertEquals(AdType.PRIMARY_INTERSTITIAL, ((Bundle) retry.get(1)).getSerializable(AdServeController.AD_TYPE));
    }

    /**
     * What the AppLovin MAX helper posts when its ad did not load, handed to the consumer the presenter
     * puts on the ad bus (refreshMainScreen); the bus itself is left alone, as other screens of the
     * test run may still listen to it.
     */
    private void failed(AdType adType, boolean failOverToInterstitial) {
        try {
            // A fresh consumer is built for the presenter on each call. Any exception from accept
            // becomes an assertion error, so the test fails on it.
            new AdHelperEventsConsumer(presenter).accept(new AdEvent(false, AdEvent.AdActionType.AD_LOAD_FAILED, adType, "AppLovinMAX",
                    "No fill", "rewarded-unit", "AdController-Rewarded", "REWARDED_TOKENS", failOverToInterstitial, null, null, false));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
