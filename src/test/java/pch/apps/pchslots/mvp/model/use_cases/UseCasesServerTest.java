/*
 * Drives several use cases end to end against the local game server, using one real object graph
 * built in setUp. The graph holds a session service over the authenticate and user-details DAOs,
 * and an app-data service over the app-data, tournament and content-path DAOs. It also holds a
 * rewards service and a user-details service. Use cases are built per test from these services, so
 * a sign-in through signInPlayer is seen by every use case in that test. Each test covers one
 * guest-versus-signed path or one server flow: toolbar drop-downs, registration, or the sweeps
 * token bonus.
 */
package pch.apps.pchslots.mvp.model.use_cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseTypes;
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.services.log.LogServiceImpl;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl;
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails;
import pch.apps.pchslots.mvp.model.services.sweep.SweepsServiceImpl;
import pch.apps.pchslots.mvp.model.services.token.TokenServiceImpl;
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusResult;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.game.SweepsResult;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.LevelIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.TokensIconClickUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.NavBarLevelDetails;
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownContent;
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.tokens_status.FetchTokensStatusUseCaseImpl;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDaoImpl;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl;
import pch.apps.pchslots.persistence.dao.sweep.SweepDAOImpl;
import pch.apps.pchslots.persistence.dao.token.TokenDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import stubs.server.GameServer;

/** The toolbar drop-downs, Mini-Reg-Plus registration and the sweeps token bonus through their use cases. */
@RunWith(RobolectricTestRunner.class)
public class UseCasesServerTest {

    private GameServer server;
    private AppPrefImpl appPref;
    private SessionServiceImpl session;
    private AppDataService appData;
    private RewardsServiceImpl rewards;
    private LogServiceImpl log;
    private UserDetailsServiceImpl userDetails;
    private MidTierTwoWSRx2 ws;
    private CloudVariablesDaoImpl cloudVariables;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        ws = LocalGameServer.midTierTwo();
        // No-op consent: any ad or age setting pushed during login is dropped.
        AdPersonalDataConsent consent = new AdPersonalDataConsent() {
            @Override
            public void setNonPersonalizedAds(boolean nonPersonalized) {
            }

            @Override
            public void setUserAge(Integer age) {
            }
        };
        // The same AppLoadManager goes to analytics and to the app-data service, so both read one
        // app-load state.
        AppLoadManager appLoadManager = new AppLoadManager();
        AnalyticsManagerEngine analytics = new AnalyticsManagerEngine(appLoadManager, appPref, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication()));
        log = new LogServiceImpl(analytics, appPref, gson);
        cloudVariables = new CloudVariablesDaoImpl(ws, gson);
        UserDetailsDAOImpl userDetailsDAO = new UserDetailsDAOImpl(ws, gson, appPref);
        AppDataDAOImpl appDataDAO = new AppDataDAOImpl(appPref, ws, gson);
        // The session is given the shared preferences and the same user-details DAO that the
        // rewards and user-details services receive.
        session = new SessionServiceImpl(appPref, new AuthenticateDAOImpl(ws, gson, appPref, new MyTrueTime(), consent),
                userDetailsDAO, gson, analytics, log, cloudVariables, appDataDAO, new MyTrueTime());
        appData = new AppDataServiceImpl(appLoadManager, appPref, appDataDAO, appDataDAO,
                new TournamentDAOImpl(ws, appPref, gson), session, new ContentPathDataDAOImpl());
        rewards = new RewardsServiceImpl(new RewardsDAOImpl(ws, gson, appPref), userDetailsDAO);
        userDetails = new UserDetailsServiceImpl(userDetailsDAO, appPref, cloudVariables);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signInPlayer() {
        // Blocks until the session has authenticated the server's test player; call it before any
        // use case that needs a signed user.
        session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
    }

    @Test
    public void tokensDropDownOpensForASignedUserWithItsBalanceAndRedeemPage() {
        TokensIconClickUseCaseImpl tokensIcon = new TokensIconClickUseCaseImpl(session, log);
        // The tokens icon reports true for a guest and false once the player is signed in.
        assertTrue(tokensIcon.onClickEvent().toBlocking().value());

        signInPlayer();
        assertFalse(tokensIcon.onClickEvent().toBlocking().value());
        UserDetails details = new FetchTokensStatusUseCaseImpl(session, rewards).getUserDetails().toBlocking().first();
        // The test player's all-time token total on the server is 6000.
        assertEquals(6000L, details.getTokenBalance().getAllTime());
        // Built from app data and rewards for the redeem config key. It must start with the local
        // server's info/redeem path, and the URL itself serves as the failure message.
        String redeem = new FetchRewardsUrlUseCaseImpl(appData, rewards).getRewardsUrl(RewardsService.CONFIG_REDEEM_CP)
                .toBlocking().first();
        assertTrue(redeem, redeem.startsWith(server.root() + "info/redeem"));
    }

    @Test
    public void rewardsDropDownShowsTheFeaturedRewardWithTheUsersDetails() {
        signInPlayer();
        // The test takes the last content the drop-down emits.
        RewardsDropDownContent content = new RewardsDropDownUseCaseImpl(session, rewards, appData).fetchContent().toBlocking().last();
        assertNotNull(content.getReward().getTitle());
        assertEquals("Drawing held daily", content.getReward().getPrizeDrawingText());
        assertEquals(6000L, content.getUserDetails().getTokenBalance().getAllTime());
    }

    @Test
    public void levelIconGivesNoDetailsToAGuestAndTheLevelToASignedUser() {
        LevelIconClickUseCaseImpl levelIcon = new LevelIconClickUseCaseImpl(session, rewards, userDetails, log);
        // A guest gets a result marked as guest, with no user details.
        NavBarLevelDetails guest = levelIcon.onClickEvent().toBlocking().value();
        assertTrue(guest.isGuest());
        assertNull(guest.getUserDetails());

        signInPlayer();
        NavBarLevelDetails signed = levelIcon.onClickEvent().toBlocking().value();
        assertFalse(signed.isGuest());
        assertEquals("gold", signed.getUserDetails().getUserLevel().getName().toLowerCase());
        // After the click, the level id is stored in the preferences, and LevelUpUseCaseImpl
        // reports the same id.
        assertEquals(signed.getUserDetails().levelId(), appPref.getUserLevel());
        assertEquals(signed.getUserDetails().levelId(), new LevelUpUseCaseImpl(session, rewards).getUserDetails(true).toBlocking().first().levelId());
    }

    @Test
    public void miniRegPlusRegistersAndSignsInANewUserAndRefusesATakenEmail() {
        RegistrationDAOImpl registrationDAO = new RegistrationDAOImpl(ws, gson, appPref);
        // Registration uses its own registration DAO, shared by the service and the error handler,
        // together with the test's session and app data, so a successful registration ends signed
        // in.
        MiniRegPlusUseCaseImpl register = new MiniRegPlusUseCaseImpl(cloudVariables, session, new RegistrationServiceImpl(registrationDAO),
                new UserRegistrationErrorHandlerServiceImpl(registrationDAO), appData);

        MiniRegPlusResult created = register.register("Ann", "Lee", "ann.lee@example.com", "Secret123").toBlocking().single();
        assertTrue(created.isSuccessful());
        assertTrue(created.isNewAccount());
        // A fresh address creates a new account and leaves an active session.
        assertTrue(session.isSessionActive().toBlocking().value());

        MiniRegPlusResult taken = register.register("Ann", "Lee", GameServer.PLAYER_EMAIL, "Secret123").toBlocking().single();
        assertFalse(taken.isSuccessful());
        // Reusing the test player's address fails, and the first error is classed as
        // REG_EXISTS_EXCEPTION.
        assertEquals(SpecialCaseTypes.REG_EXISTS_EXCEPTION, taken.getErrors().get(0).getSpecialCase());
    }

    @Test
    public void sweepsTokenBonusPaysTheTokenScoreWithTheMultiplier() {
        signInPlayer();
        // The sweeps service gets its own sweep and token DAOs on the shared client and
        // preferences.
        SweepsServiceImpl sweeps = new SweepsServiceImpl(new SweepDAOImpl(ws, appPref, gson), appData,
                new TokenServiceImpl(new TokenDAOImpl(appPref, ws, gson)));
        SweepsResult result = new CompleteSweepsUseCaseImpl(appData, session, sweeps).complete("301").toBlocking().single();
        // Completing with "301" returns the amount as the string 50 and a token multiplier of 2.
        assertEquals("50", result.getAmount());
        assertEquals(2, result.getTokenMultiplier());
    }
}
