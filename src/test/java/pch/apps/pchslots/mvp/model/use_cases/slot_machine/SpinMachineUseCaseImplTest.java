/*
 * Runs SpinMachineUseCaseImpl through a real TournamentServiceImpl and TournamentDAOImpl over a
 * proxy mid-tier API that answers by URL suffix. tournament/play returns playAnswer, or a 503 when
 * it is null. tournament/stats returns fixed stats, and tournament/prize/claim checks the claim
 * code. Every request path from "tournament/" on is recorded in requests, so tests can tell which
 * calls a spin made. The session proxy answers getAccessToken with a token and any other method
 * with credentials.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.tournament.TournamentServiceImpl;
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import retrofit2.Response;

/**
 * Spin: the server's play answer becomes the spin result (stop positions, prize, leaders); a
 * cash prize is claimed; the leaderboard is cut to the day's winner count once the round's spins
 * are used up; a failed spin falls back to the user's stats.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinMachineUseCaseImplTest {

    /**
     * Each URL must contain "tournament/", or indexOf gives -1 and substring throws inside the
     * proxy.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * JSON body for the play call; null makes play fail with a 503.
     */
    private String playAnswer;
    private SpinMachineUseCaseImpl useCase;

    /**
     * Wraps the JSON in a 200 response with no media type.
     */
    private static Response<ResponseBody> ok(String json) {
        return Response.success(ResponseBody.create((MediaType) null, json));
    }

    @Before
    public void setUp() {
        MidTierTwoWSRx2 server = (MidTierTwoWSRx2) Proxy.newProxyInstance(MidTierTwoWSRx2.class.getClassLoader(),
                new Class<?>[]{MidTierTwoWSRx2.class}, (p, m, a) -> {
                    // The first argument of every API method is taken as the URL.
                    String url = (String) a[0];
                    requests.add(url.substring(url.indexOf("tournament/")));
                    if (url.endsWith("tournament/play")) {
                        // The 503 is still emitted as the Single's success value, so the failure
                        // appears at the HTTP level, not as an Rx error.
                        return io.reactivex.Single.just(playAnswer == null
                                ? Response.error(503, ResponseBody.create((MediaType) null, "busy")) : ok(playAnswer));
                    }
                    if (url.endsWith("tournament/stats")) {
                        return io.reactivex.Single.just(ok("{\"Round\":{\"RoundNumber\":2,\"Score\":40},\"Status\":{\"Spin\":3,\"SpinsRemaining\":2}}"));
                    }
                    if (url.endsWith("tournament/prize/claim")) {
                        // The claim request body must carry the ClaimCode that came in the play
                        // answer's prize.
                        assertEquals("CLAIM-1", ((Map<?, ?>) a[1]).get("ClaimCode"));
                        return io.reactivex.Single.just(ok("{}"));
                    }
                    return io.reactivex.Single.just(ok("{}"));
                });
        SessionService session = (SessionService) Proxy.newProxyInstance(SessionService.class.getClassLoader(),
                new Class<?>[]{SessionService.class}, (p, m, a) -> m.getName().equals("getAccessToken")
                        ? rx.Single.just("token") : rx.Single.just(new UserCredentials("gmt", "emh")));
        TournamentServiceImpl tournament = new TournamentServiceImpl(
                new TournamentDAOImpl(server, new AppPrefImpl(RuntimeEnvironment.getApplication()), new Gson()),
                new LifeFeedManager(), new AppLoadManager());
        useCase = new SpinMachineUseCaseImpl(session, tournament);
    }

    private SpinResult spin() {
        // blockingFirst returns only the first emitted result.
        return useCase.spin(new Action(), 11, 3, 1, 5, 2).blockingFirst();
    }

    /**
     * Builds a leader array named P0 upward with scores falling from 100; count 3 gives P0 100, P1
     * 99, P2 98.
     */
    private static String leaders(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) json.append(i == 0 ? "" : ",").append("{\"Name\":\"P").append(i).append("\",\"Score\":").append(100 - i).append("}");
        return json.append("]").toString();
    }

    @Test
    public void lastSpinOfRoundMapsResultClaimsCashPrizeAndCutsLeaderboard() {
        // SpinsRemaining 0 makes this the round's last spin; the middle reel result has no
        // symbolPosition.
        playAnswer = "{\"Status\":{\"Spin\":5,\"SpinsRemaining\":0},\"Round\":{\"RoundNumber\":3,\"Score\":900},"
                + "\"Tournament\":{\"TournamentId\":11,\"Score\":2000,\"Tokens\":30},"
                + "\"Result\":{\"ReelResults\":[{\"symbolPosition\":4},{},{\"symbolPosition\":7}],"
                + "\"Prize\":{\"Code\":\"CASH\",\"PrizeValue\":25,\"ClaimCode\":\"CLAIM-1\"}},"
                + "\"Leaders\":" + leaders(8) + "}";

        SpinResult result = spin();

        // The reel entry without symbolPosition maps to stop position 0.
        assertEquals(Arrays.asList(4, 0, 7), result.getStoppingPositions());
        assertEquals(Integer.valueOf(0), result.getSpinRemaining());
        assertEquals(Integer.valueOf(25), result.getPrize().getValue());
        assertTrue(result.getPrize().isClaimed());
        // Eight leaders come back as five, in their original order, so P0 stays first.
        assertEquals(5, result.getDailyLeaderBoard().size());
        assertEquals("P0", result.getDailyLeaderBoard().get(0).getName());
        assertTrue(requests.contains("tournament/prize/claim"));
        // A successful spin leaves user stats null; they are only filled on the failure path.
        assertNull(result.getUserGameStats());
    }

    @Test
    public void failedSpinFallsBackToTheUsersStats() {
        // No answer, so the play call gets the 503.
        playAnswer = null;

        SpinResult result = spin();

        assertNotNull(result.getUserGameStats());
        // Both 2s come from the fixed stats answer: RoundNumber 2 and SpinsRemaining 2.
        assertEquals(2, result.getUserGameStats().getRoundNumber());
        assertEquals(2, result.getUserGameStats().getSpinsRemaining());
        assertTrue(requests.contains("tournament/stats"));
    }
}
