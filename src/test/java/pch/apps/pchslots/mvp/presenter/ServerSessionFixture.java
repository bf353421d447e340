/*
 * Builds one app session over the local game server for presenter tests. It uses real preferences,
 * analytics, log, cloud variables and session service, all on LocalGameServer's client and Gson.
 * Presenters get an app data proxy that answers only two methods. They also get view and action
 * path proxies that append each call, as its name plus arguments, to shared lists under each
 * list's lock. Tests run a step, then await, which idles the main looper until a condition holds
 * or 30 s pass. The constructor starts the server and stop stops it, so each test must call stop.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionServiceImpl;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.log.LogServiceImpl;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDaoImpl;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import stubs.server.GameServer;

/**
 * The session of the app as the presenters see it, against the game server: the real session,
 * log and cloud-variable services, an app data service that loads the app data from the server, a
 * recording view, and a wait that runs the main looper until the view has heard back.
 */
public final class ServerSessionFixture {

    public final GameServer server;
    public final AppPrefImpl appPref;
    public final SessionServiceImpl session;
    public final LogServiceImpl log;
    public final CloudVariablesDaoImpl cloudVariables;
    public final AppDataService appData;
    /** The calls the action path helper received: method name followed by its arguments. */
    public final List<List<Object>> pathCalls = new ArrayList<>();
    /**
     * pathCalls is declared above this field, so field initialization order guarantees the proxy
     * gets a non-null list.
     */
    public final ActionPathHelper actionPathHelper = proxy(ActionPathHelper.class, pathCalls);
    /** The calls the view received: method name followed by its arguments. */
    public final List<List<Object>> viewCalls = new ArrayList<>();

    public ServerSessionFixture() throws Exception {
        server = LocalGameServer.start();
        appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        Gson gson = new Gson();
        // Consent calls are accepted and ignored.
        AdPersonalDataConsent consent = new AdPersonalDataConsent() {
            @Override
            public void setNonPersonalizedAds(boolean nonPersonalized) {
            }

            @Override
            public void setUserAge(Integer age) {
            }
        };
        // Analytics has its own AppLoadManager, separate from the one the app data proxy fills.
        AnalyticsManagerEngine analytics = new AnalyticsManagerEngine(new AppLoadManager(), appPref, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication()));
        log = new LogServiceImpl(analytics, appPref, gson);
        cloudVariables = new CloudVariablesDaoImpl(ws, gson);
        AppDataDAOImpl appDataDao = new AppDataDAOImpl(appPref, ws, gson);
        session = new SessionServiceImpl(appPref, new AuthenticateDAOImpl(ws, gson, appPref, new MyTrueTime(), consent),
                new UserDetailsDAOImpl(ws, gson, appPref), gson, analytics, log, cloudVariables, appDataDao, new MyTrueTime());
        // One manager serves every getAppLoadManager call. Each call requests the seeded player's
        // app load again and re-initializes this same manager.
        AppLoadManager manager = new AppLoadManager();
        appData = (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(), new Class<?>[]{AppDataService.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getLeanPlumVariableRefreshTimeOut":
                            // A refresh timeout of 0 is returned for the variable refresh.
                            return rx.Observable.just(0L);
                        case "getAppLoadManager":
                            // fromCallable delays the server request until someone subscribes;
                            // blockingGet then blocks that subscriber's thread.
                            return rx.Observable.fromCallable(() -> {
                                manager.init(appDataDao.requestAppLoad(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)).blockingGet());
                                return manager;
                            });
                        default:
                            // Every other method throws, so a presenter that needs more gets
                            // appDataService() instead.
                            throw new UnsupportedOperationException(m.getName());
                    }
                });
    }

    /** Signs the seeded player in (Gold, 6000 all-time tokens, VIP). */
    public void signInPlayer() {
        session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0).toBlocking().value();
    }

    /** The app's own app data service over this session: it keeps the loaded content paths and their state. */
    public AppDataServiceImpl appDataService() {
        // Each call builds a new service, with its own manager and DAOs, on the shared preferences
        // and session.
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        AppDataDAOImpl dao = new AppDataDAOImpl(appPref, ws, new Gson());
        return new AppDataServiceImpl(new AppLoadManager(), appPref, dao, dao, new TournamentDAOImpl(ws, appPref, new Gson()), session,
                new ContentPathDataDAOImpl());
    }

    public RewardsServiceImpl rewards() {
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        // A new client and new Gson instances are used, while the preferences stay the fixture's.
        return new RewardsServiceImpl(new RewardsDAOImpl(ws, new Gson(), appPref), new UserDetailsDAOImpl(ws, new Gson(), appPref));
    }

    /** A view of the given interface that records each call in {@link #viewCalls}. */
    public <T> T view(Class<T> type) {
        return proxy(type, viewCalls);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<List<Object>> calls) {
        // For a method with no arguments the array is null, so the call is recorded as its name
        // alone.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            List<Object> call = new ArrayList<>();
            call.add(m.getName());
            if (a != null) call.addAll(Arrays.asList(a));
            synchronized (calls) {
                calls.add(call);
            }
            // A proxy may not return null for a primitive result, so boolean methods answer false.
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Runs the main looper until the condition holds (30 s at most, for a loaded machine). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 000 ms from now, and the condition is checked before each idle. The
        // 10 ms sleep gives background threads time to post their results.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted just before the condition held or the time ran out.
        // await never fails on timeout; the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next view call and returns it. */
    public List<Object> nextViewCall() throws InterruptedException {
        // seen is the size before waiting, so the first call after this point is the one returned.
        int seen = viewCalls.size();
        await(() -> viewCalls.size() > seen);
        // If no call came, it returns ["none"], so a caller's assertEquals fails and shows that
        // value.
        return viewCalls.size() > seen ? viewCalls.get(seen) : Arrays.asList((Object) "none");
    }

    /** Waits for the view's first call of this name and returns it with its arguments (null if none came). */
    public List<Object> awaitCall(String name) throws InterruptedException {
        await(() -> call(name) != null);
        return call(name);
    }

    private List<Object> call(String name) {
        synchronized (viewCalls) {
            // Returns the earliest recorded call with that name, under the list's lock.
            return viewCalls.stream().filter(c -> c.get(0).equals(name)).findFirst().orElse(null);
        }
    }

    /** The listener of AppsFlyer's attribution the app registered last, if any; this host plays AppsFlyer. */
    public static AppsFlyerConversionListener appsFlyerConversionListener() throws Exception {
        // Finds the first declared field of the listener type on the instance's class.
        for (Field field : AppsFlyerLib.getInstance().getClass().getDeclaredFields()) {
            if (field.getType() == AppsFlyerConversionListener.class) {
                field.setAccessible(true);
                // The field is read with a null target, so it must be static. null is returned
                // when no such field exists.
                return (AppsFlyerConversionListener) field.get(null);
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
