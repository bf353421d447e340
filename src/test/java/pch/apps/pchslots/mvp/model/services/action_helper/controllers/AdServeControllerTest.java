/*
 * Builds a real AdServeController over a signed-in ServerSessionFixture and the local game server.
 * The token, app-data and AppNexus params services all reach that server, while the two ad helpers
 * are dynamic proxies from recorder(). execute() clears earlier ad and view calls, then runs a
 * path's first action with a proxied presenter. That presenter answers the path name and forwards
 * everything else to the fixture's recorded view. Tests then wait on the recorded helper calls,
 * the view calls, token balances read back from the server and events from the ad event bus, which
 * setUp subscribes to and tearDown releases.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.eventbus.ad.AdEvent;
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus;
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsServiceImpl;
import pch.apps.pchslots.mvp.domain.use_cases.ads.AppNexusParamsUseCaseImpl;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType;
import pch.apps.pchslots.mvp.model.services.ad.AdHelperImpl;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.token.TokenServiceImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.presenter.base.RX2Presenter;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAOImpl;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.token.TokenDAOImpl;
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper;
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper;
import rx.Subscription;
import stubs.server.GameServer;

/**
 * The ad action of a content path against the game server (an interstitial, a rewarded video for
 * tokens); the AppLovin MAX helpers, which can't show ads here, record what they are asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServeControllerTest {

    /**
     * Credentials of the server's built-in player, used to read its token balance back from the
     * server.
     */
    private static final UserCredentials PLAYER = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);

    private ServerSessionFixture app;
    private TokenDAOImpl tokens;
    /**
     * Read once in setUp; execute() takes each path's first action from its content map.
     */
    private AppLoadManager appLoad;
    private AdServeController controller;
    /** The calls the two AppLovin MAX helpers received: method name followed by its arguments. */
    private final List<List<Object>> adCalls = new ArrayList<>();
    /**
     * Also locked on itself, as the bus delivers events off the test thread.
     */
    private final List<AdEvent> events = new ArrayList<>();
    private Subscription bus;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        app.signInPlayer();
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        tokens = new TokenDAOImpl(app.appPref, ws, new Gson());
        AppDataServiceImpl appData = app.appDataService();
        // Loaded after sign-in; the blocking first() waits for the server's app load.
        appLoad = appData.getAppLoadManager(false, false).toBlocking().first();
        ActivityHandler activity = new ActivityHandler(null);
        // AdHelperImpl shares the controller's activity handler, and the AppNexus use case shares
        // its app-data service and session.
        controller = new AdServeController(activity, app.appPref, new AdHelperImpl(activity),
                recorder(AdAppLovinMAXInterstitialHelper.class), recorder(AdAppLovinMAXRewardedVideoHelper.class), app.session,
                new TokenServiceImpl(tokens), appData,
                new AppNexusParamsUseCaseImpl(appData, app.session, new AppNexusParamsServiceImpl(new AppNexusParamsDAOImpl(ws, new Gson(), app.appPref))));
        bus = AdHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> {
            synchronized (events) {
                events.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        bus.unsubscribe();
        app.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call records its method name and arguments and returns null. Only void and
        // reference-returning methods can be called on these proxies, since a primitive return
        // cannot take null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            List<Object> call = new ArrayList<>();
            call.add(m.getName());
            if (a != null) call.addAll(Arrays.asList(a));
            synchronized (adCalls) {
                adCalls.add(call);
            }
            return null;
        });
    }

    private List<Object> adCall(String name) {
        synchronized (adCalls) {
            // Returns the earliest call of that name since the last execute(), or null if there is
            // none yet; the await loops use this as their condition.
            return adCalls.stream().filter(c -> c.get(0).equals(name)).findFirst().orElse(null);
        }
    }

    /** Runs the first action of the content path for a presenter on that path, forgetting earlier calls. */
    private Action execute(String path) {
        synchronized (adCalls) {
            adCalls.clear();
        }
        synchronized (app.viewCalls) {
            app.viewCalls.clear();
        }
        // The fixture's recorded view stands in for the presenter, and only getContentPathName is
        // answered here, with the path under test.
        RX2Presenter<?> recorded = app.view(RX2Presenter.class);
        RX2Presenter<?> presenter = (RX2Presenter<?>) Proxy.newProxyInstance(RX2Presenter.class.getClassLoader(),
                new Class<?>[]{RX2Presenter.class},
                (p, m, a) -> m.getName().equals("getContentPathName") ? path : m.invoke(recorded, a));
        // get(path) returns null for an unknown path, so the get(0) that follows would throw.
        Action action = appLoad.getContentMap().get(path).get(0);
        controller.execute(action, presenter, appLoad);
        return action;
    }

    /** The player accepts the rewarded video's offer: the helper hands back its ad unit and the reward article. */
    @SuppressWarnings("unchecked")
    private void accept() {
        List<Object> offer = adCall("executeNormalRewardedAd");
        ((Function2<String, Integer, Unit>) offer.get(8)).invoke("rewarded-unit", (Integer) offer.get(4));
    }

    @Test
    public void acceptedRewardedVideoPaysItsTokensOnceAndShowsTheAllTimeTotal() throws Exception {
        execute("REWARDED_TOKENS");

        // the offer names the app load's 50 tokens and its reward article; accepting pays them on the server
        List<Object> offer = adCall("executeNormalRewardedAd");
        // Indexes 1 to 5 are the ad name, its type, a true flag, the article 501 and the token
        // count as text.
        assertEquals(Arrays.asList("Rewarded", AdType.PRIMARY_REWARDED, true, 501, "50"), offer.subList(1, 6));
        assertEquals("REWARDED_TOKENS", offer.get(7));
        accept();
        app.await(() -> adCall("showRewardedVideo") != null);
        // 6000 before plus the 50 paid gives 6050, handed to the helper as text and confirmed by
        // the server.
        assertEquals(Arrays.asList("showRewardedVideo", "6050"), adCall("showRewardedVideo"));
        assertEquals(6050L, tokens.getTokenBalance(PLAYER).blockingGet().getAllTimeTokens());

        // a later show of the same action only reads the total: nothing more is paid
        execute("REWARDED_TOKENS");
        // execute() cleared the earlier calls, so this acceptance must produce a new
        // showRewardedVideo call.
        accept();
        app.await(() -> adCall("showRewardedVideo") != null);
        assertEquals(Arrays.asList("showRewardedVideo", "6050"), adCall("showRewardedVideo"));
        assertEquals(6050L, tokens.getTokenBalance(PLAYER).blockingGet().getAllTimeTokens());
    }

    @Test
    public void dailyLimitsTurnTheRewardedVideoIntoAnInterstitialOrNothing() throws Exception {
        // three declines today: the action falls over to the primary interstitial instead of offering the video
        app.appPref.setRewardedDeclineLimitCounter(3);
        execute("REWARDED_TOKENS");
        app.await(() -> adCall("showInterstitial") != null);
        // The fail-over interstitial carries the path name, the ad name and the primary
        // interstitial type.
        assertEquals(Arrays.asList("showInterstitial", "REWARDED_TOKENS", "Rewarded", AdType.PRIMARY_INTERSTITIAL), adCall("showInterstitial"));
        assertNull(adCall("executeNormalRewardedAd"));
        // Reset so the decline limit does not decide the next step.
        app.appPref.setRewardedDeclineLimitCounter(0);

        // the server already paid today's five videos: it refuses the sixth, which blocks rewarded videos for the day
        for (int i = 0; i < 5; i++) tokens.submitScoreForTokens(PLAYER, "501", "1").blockingGet();
        execute("REWARDED_TOKENS");
        accept();
        // The refusal sets the daily play counter to Integer.MAX_VALUE and posts
        // AD_REWARD_LIMIT_EXCEEDED as the bus's latest event, and the video is never shown.
        app.await(() -> app.appPref.getRewardedDailyPlayCounter() == Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, app.appPref.getRewardedDailyPlayCounter());
        synchronized (events) {
            assertEquals(AdEvent.AdActionType.AD_REWARD_LIMIT_EXCEEDED, events.get(events.size() - 1).getActionType());
        }
        assertNull(adCall("showRewardedVideo"));
        assertEquals(6250L, tokens.getTokenBalance(PLAYER).blockingGet().getAllTimeTokens());

        // over the play limit, with no fail-over for it, the action completes without an ad
        execute("REWARDED_TOKENS");
        // Status 3 goes to the presenter's updateStatusAndExecute, completing the action with
        // neither helper called.
        assertEquals(Arrays.asList("updateStatusAndExecute", 3), app.awaitCall("updateStatusAndExecute"));
        assertNull(adCall("executeNormalRewardedAd"));
        assertNull(adCall("showInterstitial"));
    }

    @Test
    public void interstitialActionShowsTheMaxInterstitialUnlessAdFreeWasBought() throws Exception {
        execute("2_AdsCP");
        // the app load's loader display time and MAX timeout, in seconds, then the show
        assertEquals(Arrays.asList("setAdTimings", 2, 8), adCall("setAdTimings"));
        app.await(() -> adCall("showInterstitial") != null);
        assertEquals(Arrays.asList("showInterstitial", "2_AdsCP", "Interstitial", AdType.PRIMARY_INTERSTITIAL), adCall("showInterstitial"));

        // with an ad-free purchase on record (the pref set directly) the action completes with no ad
        app.appPref.getSharedPrefs().edit().putBoolean("AD_FREE_PURCHASED", true).commit();
        execute("2_AdsCP");
        // The same completion as over the play limit: the path moves on without any ad.
        assertEquals(Arrays.asList("updateStatusAndExecute", 3), app.awaitCall("updateStatusAndExecute"));
        assertNull(adCall("showInterstitial"));
    }
}
