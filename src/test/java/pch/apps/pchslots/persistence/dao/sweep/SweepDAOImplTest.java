/*
 * Runs sweepstakes entries and score payouts for one player through the sweep DAO against the
 * local game server. Counts start at zero because the server is started fresh before every test.
 * Each test repeats a call until the server's daily limit refuses it: a refused entry fails the
 * Single with an exception whose message holds the server code, while a refused payout comes back
 * as a status.
 */
package pch.apps.pchslots.persistence.dao.sweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.sweep.exception.RxSweepStartFailedException;
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Sweepstakes entries and score-for-tokens, each with the server's daily limit. */
@RunWith(RobolectricTestRunner.class)
public class SweepDAOImplTest {

    private final UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);
    private GameServer server;
    private SweepDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new SweepDAOImpl(LocalGameServer.midTierTwo(), new AppPrefImpl(RuntimeEnvironment.getApplication()), new Gson());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void entriesAreSubmittedUntilTheDailyLimit() {
        // The first entry for sweep 301 succeeds and is then completed.
        assertTrue(dao.startSweeps(player, 301).blockingGet()[0].isSuccess());
        assertTrue(dao.completeSweep(player, "301").blockingGet().isGameComplete());
        // Two more entries make three accepted starts, so the fourth below is the one refused.
        dao.startSweeps(player, 301).blockingGet();
        dao.startSweeps(player, 301).blockingGet();

        // The predicate checks both the exception type and that its message carries code 1307.
        dao.startSweeps(player, 301).test().assertError(e -> e instanceof RxSweepStartFailedException && e.getMessage().contains("1307"));
    }

    @Test
    public void scoresPayTokensUntilTheDailyLimit() {
        TokenRewardResult result = dao.submitScoreForTokens(player, "301", "5000").blockingGet();
        assertEquals(TokenRewardResult.Status.OK, result.getStatus());
        // A score of 5000 pays 50 tokens, reported as a string.
        assertEquals("50", result.getTokenPayout());
        // Four more payouts make five accepted in all, so the sixth exceeds the limit.
        for (int i = 0; i < 4; i++) dao.submitScoreForTokens(player, "301", "5000").blockingGet();

        assertEquals(TokenRewardResult.Status.EXCEED_DAILY_LIMIT, dao.submitScoreForTokens(player, "301", "5000").blockingGet().getStatus());
    }
}
