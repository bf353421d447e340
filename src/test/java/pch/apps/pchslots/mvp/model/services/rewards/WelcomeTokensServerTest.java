/*
 * Exercises the welcome-token grant against the local game server with the real rewards and
 * user-details DAOs. The player's balance is read, the service grants tokens, and the balance is
 * read again to confirm the grant landed on the server.
 */
package pch.apps.pchslots.mvp.model.services.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl;
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Against the game server: the level's welcome tokens are granted once a day and reach the balance. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTokensServerTest {

    private GameServer server;
    private RewardsDAOImpl rewardsDAO;
    private RewardsServiceImpl service;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        rewardsDAO = new RewardsDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref);
        service = new RewardsServiceImpl(rewardsDAO, new UserDetailsDAOImpl(LocalGameServer.midTierTwo(), new Gson(), appPref));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void goldPlayerGetsTheLevelsTokensOnceADay() {
        UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);
        // Balance before the grant, so the check below holds whatever amount the server starts
        // with.
        long before = rewardsDAO.getUserDetails(player).blockingGet().getTokenBalance();

        WelcomeTokensResult first = service.getWelcomeRewardsTokens(player).toBlocking().single();
        // The player's level pays 100 tokens with no level-up, and the balance grows by exactly
        // that amount.
        assertEquals(100, first.getTokens());
        assertFalse(first.getLevelUp());
        assertEquals(before + 100, rewardsDAO.getUserDetails(player).blockingGet().getTokenBalance());
        // A second call for the same player returns -1, so no further tokens are granted that day.
        assertEquals(-1, service.getWelcomeRewardsTokens(player).toBlocking().single().getTokens());
    }
}
