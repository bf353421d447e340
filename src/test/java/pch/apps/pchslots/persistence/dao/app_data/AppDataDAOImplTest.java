/*
 * Runs the app-data DAO against the local game server. It requests the player's configuration,
 * feeds the result to an AppLoadManager that indexes it, and then checks app-id validation on the
 * same DAO. The server is started before each test and stopped after it, and the DAO's preferences
 * use Robolectric's application.
 */
package pch.apps.pchslots.persistence.dao.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;


import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWithAppLoadRequest;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** The app configuration is loaded from game/load, indexed, and its app id revalidated. */
@RunWith(RobolectricTestRunner.class)
public class AppDataDAOImplTest {

    private GameServer server;
    private AppDataDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new AppDataDAOImpl(new AppPrefImpl(RuntimeEnvironment.getApplication()), LocalGameServer.midTierTwo(), new Gson());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appLoadIsParsedIndexedAndItsAppIdRevalidated() {
        AppLoadManager manager = new AppLoadManager();
        // init builds the manager's lookups from the raw result, and the getters below read only
        // those lookups.
        manager.init(dao.requestAppLoad(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)).blockingGet());

        assertEquals(Collections.singletonList("SLOTS_TODAY"), manager.getSlotCPs());
        assertFalse(manager.getContentMap().get("SLOTS_TODAY").isEmpty());
        assertTrue(manager.getBaseUrl().startsWith(server.root()));
        // The token multiplier is read from the general section of the V26 config as the server
        // sent it.
        assertEquals(2, manager.getV26Config().get_general().getTokenMultiplier());

        // The app id from the loaded configuration validates as valid.
        assertTrue(dao.validateAppId(manager.getAppId()).blockingGet().isValid());
        // A well-formed app id other than the served one is answered as invalid, while a string
        // that isn't an app id fails the Single with the app-load error.
        assertFalse(dao.validateAppId("SLT-2020010100").blockingGet().isValid());
        dao.validateAppId("not an app id").test().assertError(RxErrorWithAppLoadRequest.class);
    }
}
