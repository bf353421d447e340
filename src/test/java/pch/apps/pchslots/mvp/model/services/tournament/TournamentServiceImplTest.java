/*
 * Tests TournamentServiceImpl against the local game server. Each spin() sends the same request
 * for the test player, and the results are checked against their paylines and the stats endpoint.
 * After many spins they are checked against the end-of-tournament answer. Play state lives on the
 * server, so spins within a test build on each other.
 */
package pch.apps.pchslots.mvp.model.services.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult;
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.PayLineResult;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** Spins come from the server and the user's stats follow them to the tournament's end. */
@RunWith(RobolectricTestRunner.class)
public class TournamentServiceImplTest {

    private final UserCredentials player = new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL);
    private GameServer server;
    private TournamentServiceImpl service;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        service = new TournamentServiceImpl(new TournamentDAOImpl(LocalGameServer.midTierTwo(), appPref, new Gson()),
                new LifeFeedManager(), new AppLoadManager());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SpinResult spin() {
        // The same arguments go out on every call; the test relies only on the server advancing
        // its own state between calls.
        return service.getSlotMachineResults(player, 1, 5, 5, 1, 7, 5).toBlocking().single();
    }

    @Test
    public void aSpinIsScoredByItsPaylinesAndShowsInTheStats() {
        SpinResult spin = spin();

        assertEquals(5, spin.getStoppingPositions().size());
        int paid = 0;
        for (PayLineResult line : spin.getPaylines()) paid += line.getPayoutTotal();
        // The credited score must equal the sum of the paylines' payouts, so a spin with no
        // paylines must credit 0.
        assertEquals(paid, (int) spin.getScoreCreditedForSpin());
        UserGameStats stats = service.getUserTournamentStats(player, 7, 0).toBlocking().single();
        // Stats fetched right after the spin report the same spin count and round score.
        assertEquals((int) spin.getCurrentSpin(), stats.getCurrentSpin());
        assertEquals((int) spin.getRoundScore(), stats.getRoundScore());
    }

    @Test
    public void aFinishedTournamentRanksThePlayerAndFurtherSpinsFallBackToStats() {
        SpinResult last = null;
        SpinResult spin;
        while ((spin = spin()).getUserGameStats() == null) last = spin;

        assertNotNull(last);
        assertEquals(7, (int) last.getRoundNumber());
        assertEquals(0, (int) last.getSpinRemaining());
        // In the final spin, the tournament score equals the top entry of the all-time
        // leaderboard.
        assertEquals(last.getTournamentScore(), last.getAllTimeLeaderBoard().get(0).getScore());
        assertNull(spin.getStoppingPositions());
        // The fallback answer has no stopping positions, and its stats show today's completed
        // count at the daily limit.
        assertEquals(spin.getUserGameStats().getDailyPlayLimit(), spin.getUserGameStats().getCompletedToday());
    }
}
