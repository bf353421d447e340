/*
 * Checks two DAOs that share one preferences store built on Robolectric's application. Segments
 * for a member come from the local server and are answered from a cached copy afterwards. The
 * device analysis fetched by the user-agent DAO is saved as JSON in the preferences, where the
 * test reads it back.
 */
package pch.apps.pchslots.persistence.dao.user_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.user_agent.UserAgentDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.exception.RxInvalidUserSegments;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Segments and device analysis come from the server and are kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsDAOImplTest {

    private GameServer server;
    private AppPrefImpl appPref;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        // A fresh store per test, passed to the DAOs, so the cached data can be read back here.
        appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void segmentsAreFetchedThenServedFromTheDayCache() {
        UserDetailsDAOImpl dao = new UserDetailsDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref);

        assertEquals(Arrays.asList("SLOTS_GOLD", "FULL_REG", "CUSTV"), dao.getUserSegmentation(GameServer.PLAYER_GMT).blockingGet());
        // Stopping the server before the second call proves that the answer comes from the cache;
        // teardown then stops it a second time.
        server.stop();
        assertEquals(Arrays.asList("SLOTS_GOLD", "FULL_REG", "CUSTV"), dao.getUserSegmentation(GameServer.PLAYER_GMT).blockingGet());
    }

    @Test
    public void unknownMembersHaveNoSegments() {
        // An unknown GMT fails with the invalid-segments exception instead of an empty list.
        new UserDetailsDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref).getUserSegmentation("NO-SUCH-GMT").test()
                .assertError(RxInvalidUserSegments.class);
    }

    @Test
    public void deviceAnalysisIsKeptForTheRequestInterceptor() {
        // The flag is passed as true, and the Single answers true once the data is stored.
        assertTrue(new UserAgentDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref).cacheUserAgentData(true).blockingGet());

        // The saved string is parsed back to check the fields it kept: a non-negative user agent
        // id and the Mobile device type.
        JsonObject kept = new Gson().fromJson(appPref.getUserAgentData(), JsonObject.class);
        assertTrue(kept.get("UserAgentId").getAsLong() >= 0);
        assertEquals("Mobile", kept.get("DeviceType").getAsString());
    }
}
