/*
 * Builds a real app load from a locally started game server and hands it to the presenter through
 * dynamic proxies that stand in for the app data, session and action path services. A recording
 * view appends every tile list and every error code to one shared list in call order, so a single
 * assertion checks both what was shown and in which order. The IO scheduler is made immediate so
 * the loads run on the test thread, and the main looper is drained before asserting.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.mvp.view.TilesSubscreenView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.cons.Constants;
import rx.Observable;
import rx.Single;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubs.server.GameServer;

/** A subscreen shows the tiles of its screen's content paths from the app load. */
@RunWith(RobolectricTestRunner.class)
public class TilesSubscreenPresenterImplTest {

    /**
     * Mixed list: a tile list is added as a List<String> and an error as its int code, in the
     * order the view was called.
     */
    private final List<Object> shown = new ArrayList<>();
    private GameServer server;
    private TilesSubscreenPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        // Swaps the RxJava 1 IO scheduler for the immediate one, so work the presenter puts on IO
        // runs synchronously; tearDown resets the hooks so other tests see normal schedulers.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // The server has to be running before the DAO below requests the app load from it.
        server = LocalGameServer.start();
        AppLoadManager manager = new AppLoadManager();
        // blockingGet waits for the response, so manager already holds the loaded data before any
        // proxy hands it out.
        manager.init(new AppDataDAOImpl(new AppPrefImpl(RuntimeEnvironment.getApplication()), LocalGameServer.midTierTwo(), new Gson())
                .requestAppLoad(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)).blockingGet());
        // Only getAppLoadManager is answered, with the prepared manager; every other method on
        // this proxy returns null.
        AppDataService appData = (AppDataService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppDataService.class},
                (proxy, method, args) -> method.getName().equals("getAppLoadManager") ? Observable.just(manager) : null);
        // Gives a fixed access token and a cached guest user type; any other session method
        // returns null.
        SessionService session = (SessionService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SessionService.class},
                (proxy, method, args) -> method.getName().equals("getAccessToken") ? Single.just("token")
                        : method.getName().equals("getUserTypeCached") ? Single.just(UserTypePermission.GUEST) : null);
        // Every action path call is accepted and returns null.
        ActionPathHelper paths = (ActionPathHelper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionPathHelper.class},
                (proxy, method, args) -> null);
        presenter = new TilesSubscreenPresenterImpl(appData, session, paths);
        // Only initScreenTiles and the single-argument showError record anything; the other
        // callbacks are ignored.
        presenter.attachView(new TilesSubscreenView() {
            @Override
            public void initScreenTiles(List<String> tilesList) {
                shown.add(tilesList);
            }

            @Override
            public void initData(Map<String, Content> tileDataContents, String deeplink) {
            }

            @Override
            public void onCancelSweep() {
            }

            @Override
            public void dismissLoader() {
            }

            @Override
            public void showError(int errorResId) {
                shown.add(errorResId);
            }

            @Override
            public void showError(int errorResId, String btnText, Function0<Unit> action) {
            }
        });
    }

    @After
    public void tearDown() {
        // Hooks are reset before the server stops, so the immediate scheduler never outlives this
        // test.
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void aScreenShowsItsPathsAndAnUnknownScreenSaysSo() {
        // Both loads run back to back; the expected list puts the ADS result first, so their view
        // calls must arrive in request order.
        presenter.loadScreenTiles("ADS");
        presenter.loadScreenTiles("NO_SUCH_SCREEN");
        // Runs everything posted to the main looper, so view callbacks delivered there have
        // reached shown before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // First entry: the five content paths of the ADS screen in app load order; second: the
        // no-content-path error code for the unknown screen.
        assertEquals(Arrays.asList(Arrays.asList("REWARDED_TOKENS", "WEB_GAME", "RULES", "FACTS", "AD_PREFS"),
                Constants.ERRORS.NO_CONTENT_PATH_FOUND.getCode()), shown);
    }
}
