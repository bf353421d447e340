package pch.apps.pchslots.mvp.domain.use_cases.ads;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.domain.services.ads.AppNexusParamsServiceImpl;
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataServiceImpl;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionServiceImpl;
import pch.apps.pchslots.mvp.model.services.log.LogServiceImpl;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAOImpl;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl;
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl;
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDaoImpl;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent;
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper;
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult;
import stubs.server.GameServer;

/** J42: the AppNexus parameters are the app's first offer token, for a user with an auth ticket. */
@RunWith(RobolectricTestRunner.class)
public class AppNexusParamsUseCaseImplTest {

    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void offerTokenOfTheAppIsMappedIntoTheParams() throws Exception {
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
        AnalyticsManagerEngine analytics = new AnalyticsManagerEngine(new AppLoadManager(), appPref, new AdvertisingIdClientHelper() {
        });
        AppDataDAOImpl appDataDAO = new AppDataDAOImpl(appPref, ws, gson);
        SessionServiceImpl session = new SessionServiceImpl(appPref, new AuthenticateDAOImpl(ws, gson, appPref, new MyTrueTime(), consent),
                new UserDetailsDAOImpl(ws, gson, appPref), gson, analytics, new LogServiceImpl(analytics, appPref, gson),
                new CloudVariablesDaoImpl(ws, gson), appDataDAO, new MyTrueTime());
        AppDataServiceImpl appData = new AppDataServiceImpl(new AppLoadManager(), appPref, appDataDAO, appDataDAO,
                new TournamentDAOImpl(ws, appPref, gson), session, new ContentPathDataDAOImpl());
        session.authenticateUser(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD, 0L).toBlocking().value();

        AppNexusParamsUseCaseImpl useCase = new AppNexusParamsUseCaseImpl(appData, session,
                new AppNexusParamsServiceImpl(new AppNexusParamsDAOImpl(ws, gson, appPref)));
        AppNexusParamsResult result = useCase.getAppNexusParams().blockingGet();

        assertTrue(result.getSuccess());
        assertTrue(result.getIncentAllowed());
        assertTrue(result.getToken().startsWith("tok-1-"));
    }
}
