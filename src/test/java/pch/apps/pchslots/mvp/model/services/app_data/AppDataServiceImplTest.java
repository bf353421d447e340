/*
 * Checks the app data service's caching against a counting game server. Instead of sleeping, the
 * test moves the service's mTimeFlag validation stamp back in time. It then reads server.hits for
 * the load and validate paths to see which network calls each getAppLoadManager call made.
 */
package pch.apps.pchslots.mvp.model.services.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.exception.RxAppUnderMaintenanceError;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import stubs.server.GameServer;

/** The app load is loaded once, revalidated by app id, reused for 10 s, reloaded when forced. */
@RunWith(RobolectricTestRunner.class)
public class AppDataServiceImplTest {

    /**
     * Server paths whose request counts tell a full load apart from a revalidation.
     */
    private static final String LOAD = "midtier/game/load", VALIDATE = "midtier/game/validateappid";

    private ServerSessionFixture app;
    private GameServer server;
    private AppDataServiceImpl service;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        server = app.server;
        service = app.appDataService();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void appLoadIsValidatedThenReusedForTenSecondsAndReloadedWhenForced() {
        // The first call with no flags has nothing cached, so it does one full load.
        AppLoadManager loaded = service.getAppLoadManager(false, false).toBlocking().first();
        assertNotNull(loaded.getAppId());
        assertEquals(1, server.hits(LOAD));

        // A validation stamps its time (the server's hits may count a finished test's app still at work).
        assertSame(loaded, service.getAppLoadManager(false, false).toBlocking().first());
        // mTimeFlag holds the time of the last validation, and the following steps shift it to
        // fake elapsed time.
        long validated = service.mTimeFlag;
        assertTrue(validated > 0 && server.hits(VALIDATE) > 0);
        assertFalse(loaded.getUpdatedData());

        // A second later it is reused as is.
        validated = service.mTimeFlag -= 1000;
        service.getAppLoadManager(false, false).toBlocking().first();
        assertEquals(validated, service.mTimeFlag);
        assertEquals(1, server.hits(LOAD));

        // Pushing the stamp back by more than MIN_TIME_LAPSE makes the next call revalidate and
        // restamp with the current time, which is at least the earlier stamp.
        service.mTimeFlag -= AppDataServiceImpl.MIN_TIME_LAPSE + 1;
        service.getAppLoadManager(false, false).toBlocking().first();
        assertTrue(service.mTimeFlag >= validated);

        // A true first argument forces a full reload whatever the stamp, giving a second load hit.
        service.getAppLoadManager(true, false).toBlocking().first();
        assertEquals(2, server.hits(LOAD));
    }

    @Test
    public void appLoadUnderMaintenanceStopsTheApp() {
        // The server's maintenance flag makes the load answer as under maintenance, and the
        // service turns that into RxAppUnderMaintenanceError.
        server.maintenance = true;
        service.getAppLoadManager(true, false).test().assertError(RxAppUnderMaintenanceError.class);
    }
}
