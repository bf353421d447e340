/*
 * Runs AppNexusParamsUseCaseImpl against a local game server that is started before each test and
 * stopped after it. The app-data and session services are replaced by dynamic proxies with fixed
 * answers. The real service and DAO under the use case reach the server through
 * LocalGameServer.midTierTwo(), with Gson and app preferences. The test first checks a successful
 * result, then stops the server partway through to check the failure result.
 */
package pch.apps.pchslots.mvp.domain.use_cases.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult;
import stubs.server.GameServer;

/** The AppNexus interstitial gets the app's offer token from the ads server for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppNexusParamsUseCaseImplTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
    }

    @After
    public void tearDown() {
        // Null when the test has already stopped the server itself, so it is not stopped twice.
        if (server != null) server.stop();
    }

    @Test
    public void paramsCarryTheAppsOfferTokenAndAllowIncentivisedAds() {
        // Every method of this proxy answers with an RxJava 1 Observable of an empty
        // AppLoadManager, whatever is called.
        AppDataService appData = (AppDataService) Proxy.newProxyInstance(AppDataService.class.getClassLoader(),
                new Class<?>[]{AppDataService.class}, (p, m, a) -> rx.Observable.just(new AppLoadManager()));
        // getASAuthToken gets an RxJava 2 Single of a fixed ticket. Any other method gets an
        // RxJava 1 Single of fixed credentials, so the use case sees both a ticket and a signed-in
        // user.
        SessionService session = (SessionService) Proxy.newProxyInstance(SessionService.class.getClassLoader(),
                new Class<?>[]{SessionService.class}, (p, m, a) -> m.getName().equals("getASAuthToken")
                        ? io.reactivex.Single.just("ticket-1") : rx.Single.just(new UserCredentials("GMT1", "a@b.c")));
        AppNexusParamsUseCaseImpl useCase = new AppNexusParamsUseCaseImpl(appData, session, new AppNexusParamsServiceImpl(
                new AppNexusParamsDAOImpl(LocalGameServer.midTierTwo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()))));

        // blockingGet waits for the whole chain down to the local server.
        AppNexusParamsResult result = useCase.getAppNexusParams().blockingGet();
        assertTrue(result.getSuccess());
        assertTrue(result.getIncentAllowed());
        assertTrue(result.getToken().startsWith("tok-1-"));

        // the ads server down: the ad fails over instead of the action failing
        server.stop();
        server = null;
        // With the server gone, the Single still emits a result, marked unsuccessful; if it
        // errored, blockingGet would throw here.
        assertFalse(useCase.getAppNexusParams().blockingGet().getSuccess());
    }
}
