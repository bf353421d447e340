/*
 * Reads one player's VIP state from the local game server through the DAO, acknowledges the alert,
 * and reads the state again to see the alert change. Every read passes false as its first
 * argument, so the two reads differ only by the acknowledgment.
 */
package pch.apps.pchslots.persistence.dao.vip;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.vip.exception.RXInvalidVipStatusException;
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** The VIP status comes from the server and its alert is acknowledged once. */
@RunWith(RobolectricTestRunner.class)
public class VipDAOImplTest {

    private GameServer server;
    private VipDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new VipDAOImpl(LocalGameServer.midTierTwo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vipAlertIsNotifiedUntilMarkedShownAndUnknownUsersFail() {
        UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);

        VipConfig config = dao.getVipConfig(false, player).blockingGet();
        assertEquals(1, config.getBadge());
        // Before acknowledgment the badge is 1 and the alert 2; after markAlertShown the alert
        // drops to 1, matching the badge.
        assertEquals(2, config.getAlert());
        dao.markAlertShown(player).blockingAwait();
        assertEquals(1, dao.getVipConfig(false, player).blockingGet().getAlert());

        // A GMT the server doesn't know fails with the invalid-status exception.
        dao.getVipConfig(false, new UserCredentials("NO-SUCH-GMT", "x")).test().assertError(RXInvalidVipStatusException.class);
    }
}
