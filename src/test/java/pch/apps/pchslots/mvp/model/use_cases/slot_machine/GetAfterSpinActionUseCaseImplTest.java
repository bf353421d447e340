/*
 * Drives GetAfterSpinActionUseCaseImpl and CheckForPendingEndGameUseCaseImpl through a real
 * TournamentServiceImpl and TournamentDAOImpl that keep their state in AppPrefImpl. A network stub
 * fails any request, so everything tested is local arithmetic and stored state. setUp stores
 * default prizes that the end-of-round and end-of-tournament events show. The session answers only
 * getCredentials, and the log stub records tokens sent to onSlotTokenSweepsTokensEarned. When
 * afterSpin ends a round, the use case saves the event as the pending end game, which
 * pendingEndGame.check reads back.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.mvp.model.services.tournament.TournamentServiceImpl;
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues;
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinData;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinResult;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType;
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;

/**
 * The after-spin arithmetic and the pending end-game, through the tournament service and DAO with
 * the prizes in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class GetAfterSpinActionUseCaseImplTest {

    /**
     * First arguments of onSlotTokenSweepsTokensEarned calls, in order; the asserts compare the
     * whole list.
     */
    private final List<Integer> loggedTokens = new ArrayList<>();
    private TournamentServiceImpl tournamentService;
    private GetAfterSpinActionUseCaseImpl useCase;
    private CheckForPendingEndGameUseCaseImpl pendingEndGame;

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefImpl appPref = new AppPrefImpl(app);
        // Any mid-tier call throws, failing the test, which shows the after-spin path needs no
        // request.
        MidTierTwoWSRx2 noNetwork = stub(MidTierTwoWSRx2.class, (p, m, a) -> {
            throw new AssertionError("no request expected: " + m.getName());
        });
        tournamentService = new TournamentServiceImpl(
                new TournamentDAOImpl(noNetwork, appPref, new Gson()), new LifeFeedManager(), new AppLoadManager());
        // blockingAwait stores the prizes before any test runs; the tests expect 250 as today's
        // drawing prize, and 500 and 75 as yesterday's cash and drawing prizes.
        tournamentService.setPrizes(new SlotTournamentDefaultValues(1000L, 250L, 500L, 75L)).blockingAwait();
        SessionService session = stub(SessionService.class, (p, m, a) -> {
            if (m.getName().equals("getCredentials")) return rx.Single.just(new UserCredentials("gmt-1", "emh-1"));
            throw new AssertionError("unexpected " + m.getName());
        });
        LogService log = stub(LogService.class, (p, m, a) -> {
            // a[0] is cast to Integer, so this method's first argument must be an int token count.
            if (m.getName().equals("onSlotTokenSweepsTokensEarned")) loggedTokens.add((Integer) a[0]);
            return rx.Completable.complete();
        });
        useCase = new GetAfterSpinActionUseCaseImpl(log, tournamentService, session);
        pendingEndGame = new CheckForPendingEndGameUseCaseImpl(session, tournamentService);
    }

    /**
     * Scores and high scores are fixed; only the round number, payout and token counts vary
     * between tests.
     */
    private static SpinResult spin(int round, int payout, int tournamentTokens, int dailyTokens) {
        SpinResult result = new SpinResult();
        result.setRoundNumber(round);
        result.setRoundScore(1200);
        result.setTournamentScore(5000);
        result.setTokenPayoutForCompleteRound(payout);
        result.setTournamentTokens(tournamentTokens);
        result.setDailyTokens(dailyTokens);
        result.setDailyHighScore(7000);
        result.setAllTimeHighScore(9000);
        return result;
    }

    private AfterSpinResult afterSpin(SpinResult result, int remainingSpins, int topTokenEntry) {
        // Only remainingSpins and topTokenEntry vary; by the expected values, round tokens are
        // divided by 4 (400 / 4 = 100) and tournament tokens by 2 (600 / 2 = 300).
        AfterSpinData data = new AfterSpinData(remainingSpins, 2, 4, 5, 1, 3, topTokenEntry);
        // The action and path names are read back later from the pending end game.
        return useCase.getAfterSpinAction(result, data, "SlotsController-Round", "SlotsCP",
                true, Collections.singletonList("icon.png"), null).blockingGet();
    }

    @Test
    public void lastSpinOfRoundEndsRoundWithRewardDividedByMultiplierAndIsKeptAsPendingGame() {
        // No spins left in round 3 ends the round; payout 400 gives round tokens 100 (400 / 4),
        // while the with-bonus figure keeps the full 400.
        AfterSpinResult result = afterSpin(spin(3, 400, 0, 500), 0, 1000);

        assertEquals(AfterSpinType.END_OF_ROUND, result.getAfterSpinType());
        assertEquals(SlotMachinesView.TournamentStatus.ROUND_DONE, result.getTournamentStatus());
        SlotMachineEvent.RoundEndEvent event = result.getSlotsMachineEvent().getRoundEndEvent();
        assertEquals(100, event.getRoundTokens());
        assertEquals(400, event.getRoundTokensWithBonus());
        assertEquals("250", event.getTodayDrawingPrize());

        // assertSame requires the stored end game to hand back the very event object from the
        // after-spin result.
        EndGameResult pending = pendingEndGame.check().blockingGet();
        assertSame(result.getSlotsMachineEvent(), pending.getSlotMachineEvent());
        assertEquals("SlotsController-Round", pending.getActionName());
        assertEquals("SlotsCP", pending.getSlotsPathName());
        assertEquals(Integer.valueOf(3), pending.getRoundNumber());
    }

    @Test
    public void seventhRoundEndsTournamentSplittingTokensAndFallingBackToDefaultPrizes() {
        // Round 7 with no spins left ends the whole tournament instead of only the round.
        SpinResult result = spin(7, 300, 600, 900);
        result.setYesterdayWinners(Collections.emptyList());
        // Yesterday's winners are present, yet the expected prizes below still equal the stored
        // defaults 500 and 75.
        result.setYesterdayDrawingWinners(Collections.singletonList(new SpinResultWinner("Ann", 10, 0)));

        AfterSpinResult after = afterSpin(result, 0, 1000);

        assertEquals(AfterSpinType.END_OF_TOURNAMENT, after.getAfterSpinType());
        assertEquals(SlotMachinesView.TournamentStatus.TOURNAMENT_DONE, after.getTournamentStatus());
        SlotMachineEvent.TournametdEndEvent event = after.getSlotsMachineEvent().getTournamentEndEvent();
        // tournament reward 600 / 2 = 300; round payout (300 + 300) - 600 = 0
        assertEquals(300, event.getTournamentTokens());
        assertEquals(0, event.getRoundTokenWithBonus());
        assertEquals(500, event.getYesterdayCashPrize());
        assertEquals(75, event.getYesterdayDrawingPrize());
    }

    @Test
    public void spinWithSpinsLeftStaysInProgressAndSavesNothing() {
        // Four spins remain, so the spin stays NORMAL; nothing is stored as pending and no tokens
        // are logged.
        AfterSpinResult result = afterSpin(spin(2, 0, 0, 100), 4, 1000);

        assertEquals(AfterSpinType.NORMAL, result.getAfterSpinType());
        assertEquals(SlotMachinesView.TournamentStatus.INPROGRESS, result.getTournamentStatus());
        assertNull(pendingEndGame.check().blockingGet().getSlotMachineEvent());
        assertTrue(loggedTokens.isEmpty());
    }

    @Test
    public void topTokenEntryIsLoggedOnlyInTheRoundThatCrossesTheThreshold() {
        // Daily tokens 1100 pass topTokenEntry 1000, so two values are logged: 1100, then 10 (1 *
        // 7 + 3 with round 3).
        afterSpin(spin(3, 200, 0, 1100), 0, 1000);
        assertEquals(java.util.Arrays.asList(1100, 1 * 7 + 3), loggedTokens);

        loggedTokens.clear();
        // The threshold was already crossed in the previous round, so 1300 logs nothing.
        afterSpin(spin(4, 200, 0, 1300), 0, 1000);
        assertTrue(loggedTokens.isEmpty());

        // 800 is below the threshold, so only the daily token count is logged, with no top-entry
        // value.
        afterSpin(spin(5, 200, 0, 800), 0, 1000);
        assertEquals(Collections.singletonList(800), loggedTokens);
    }
}
