package pch.apps.pchslots.mvp.model.services.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxAppUnderMaintenanceError;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionServiceImpl;
import pch.apps.pchslots.mvp.model.services.log.LogServiceImpl;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDaoImpl;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import stubs.server.GameServer;

/** J05: the app load is loaded once, revalidated by app id, reused for 10 s, reloaded when forced. */
@RunWith(RobolectricTestRunner.class)
public class AppDataServiceImplTest {

    private static final String LOAD = "midtier/game/load", VALIDATE = "midtier/game/validateappid";

    private GameServer server;
    private AppDataServiceImpl service;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        Gson gson = new Gson();
        AdPersonalDataConsent consent = new AdPersonalDataConsent() {
            @Override
            public void setNonPersonalizedAds(boolean nonPersonalized) {
            }

            @Override
            public void setUserAge(Integer age) {
            }
        };
        AnalyticsManagerEngine analytics = new AnalyticsManagerEngine(new AppLoadManager(), appPref, new AdvertisingIdClientHelper(RuntimeEnvironment.getApplication()));
        AppDataDAOImpl appDataDAO = new AppDataDAOImpl(appPref, ws, gson);
        SessionServiceImpl session = new SessionServiceImpl(appPref, new AuthenticateDAOImpl(ws, gson, appPref, new MyTrueTime(), consent),
                new UserDetailsDAOImpl(ws, gson, appPref), gson, analytics, new LogServiceImpl(analytics, appPref, gson),
                new CloudVariablesDaoImpl(ws, gson), appDataDAO, new MyTrueTime());
        service = new AppDataServiceImpl(new AppLoadManager(), appPref, appDataDAO, appDataDAO,
                new TournamentDAOImpl(ws, appPref, gson), session, new ContentPathDataDAOImpl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appLoadIsValidatedThenReusedForTenSecondsAndReloadedWhenForced() {
        AppLoadManager loaded = service.getAppLoadManager(false, false).toBlocking().first();
        assertNotNull(loaded.getAppId());
        assertEquals(1, server.hits(LOAD));

        assertSame(loaded, service.getAppLoadManager(false, false).toBlocking().first());
        assertEquals(1, server.hits(VALIDATE));
        assertFalse(loaded.getUpdatedData());

        service.getAppLoadManager(false, false).toBlocking().first();
        assertEquals(1, server.hits(VALIDATE));
        assertEquals(1, server.hits(LOAD));

        service.mTimeFlag -= AppDataServiceImpl.MIN_TIME_LAPSE + 1;
        service.getAppLoadManager(false, false).toBlocking().first();
        assertEquals(2, server.hits(VALIDATE));

        service.getAppLoadManager(true, false).toBlocking().first();
        assertEquals(2, server.hits(LOAD));
    }

    @Test
    public void appLoadUnderMaintenanceStopsTheApp() {
        server.maintenance = true;
        service.getAppLoadManager(true, false).test().assertError(RxAppUnderMaintenanceError.class);
    }
}
