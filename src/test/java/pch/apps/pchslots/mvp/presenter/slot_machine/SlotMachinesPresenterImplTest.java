/*
 * Drives the slot machine presenter through a balance update, one real spin against the local game
 * server, and the after-spin check. The tournament service, the spin use case and the after-spin
 * use case are real and share one TournamentDAOImpl client. The session, action path, init use
 * case and other dependencies are proxies built by fake, and the view proxy records each call's
 * arguments under its method name in viewCalls. The machine init data is assembled by hand with 30
 * pay lines and an empty reel list. Two private fields, spinResult and winAnimationThresholds, are
 * read or replaced by reflection to compare the view's calls with the server's answer and to set
 * animation thresholds around the spin's score.
 */
package pch.apps.pchslots.mvp.presenter.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.log.LogService;
import pch.apps.pchslots.mvp.model.services.tournament.TournamentServiceImpl;
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.GetAfterSpinActionUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.InitMachineUseCase;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.SpinMachineUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AnimationType;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.GlitchType;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.MachineInitData;
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.SlotMachineServicesResult;
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle;
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse;
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.PayLineResult;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAOImpl;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** The machine opens, a spin comes back from the server and is shown as the server says. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachinesPresenterImplTest {

    /**
     * Started fresh before each test and stopped after it.
     */
    private GameServer server;
    /**
     * Method name to the argument arrays of each call, in call order; the array is null for calls
     * without arguments.
     */
    private final Map<String, List<Object[]>> viewCalls = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An interface whose named methods answer as given; the rest answer completed or empty. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // Answers are looked up by method name alone, so every overload of a name gets the same
        // value.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) return answers.get(method.getName());
            // RxJava 1 and RxJava 2 Completables complete at once, so chains built on them go on.
            // boolean and int return false and 0, because a null returned for a primitive return
            // type makes the proxy throw NullPointerException.
            if (method.getReturnType() == rx.Completable.class) return rx.Completable.complete();
            if (method.getReturnType() == io.reactivex.Completable.class) return io.reactivex.Completable.complete();
            if (method.getReturnType() == boolean.class) return false;
            if (method.getReturnType() == int.class) return 0;
            // Every other unanswered method, including those returning Observables or Singles,
            // gets null.
            return null;
        });
    }

    /**
     * Gives an empty list for a method the view never received, so callers can test isEmpty or
     * index without a null check.
     */
    private List<Object[]> calls(String name) {
        List<Object[]> list = viewCalls.get(name);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Polls up to 200 times, each a main-looper idle then a 25 ms sleep, so about 5 seconds.
     * Unlike a bare loop it asserts at the end, so a timeout fails with the name of the missing
     * view call.
     */
    private void await(String viewCall) throws InterruptedException {
        for (int i = 0; i < 200 && calls(viewCall).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("view was not asked to " + viewCall, !calls(viewCall).isEmpty());
    }

    @Test
    public void aSpinShowsTheServersStopsAndWinningLinesAndPicksTheAnimationItsScoreReaches() throws Exception {
        // Real preferences on the Robolectric application, used by both the tournament DAO and the
        // presenter.
        AppPrefImpl appPref = new AppPrefImpl(RuntimeEnvironment.getApplication());
        TournamentServiceImpl tournament = new TournamentServiceImpl(new TournamentDAOImpl(LocalGameServer.midTierTwo(), appPref, new Gson()),
                new LifeFeedManager(), new AppLoadManager());
        Map<String, Object> sessionAnswers = new HashMap<>();
        // Only these two session methods return data: a fixed token and the player's credentials,
        // which the real spin sends to the local server.
        sessionAnswers.put("getAccessToken", rx.Single.just("token"));
        sessionAnswers.put("getCredentials", rx.Single.just(new UserCredentials(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL)));
        SessionService session = fake(SessionService.class, sessionAnswers);

        // The current action supplies empty left and right animation delay arrays and three reel
        // colours. The path helper hands it out as the current action, along with "slots" as the
        // content path name.
        Action action = new Action();
        action.setSlotLeftAnimationDelay(new int[0]);
        action.setSlotRightAnimationDelay(new int[0]);
        action.setSlotReelColor1("#57401C");
        action.setSlotReelColor2("#e2a94a");
        action.setSlotReelColor3("#f3d194");
        Map<String, Object> pathAnswers = new HashMap<>();
        pathAnswers.put("getCurrentAction", action);
        pathAnswers.put("getCurrentContentPathName", "slots");

        Map<Integer, PayLineDefinition> payLines = new HashMap<>();
        for (int id = 0; id < 30; id++) payLines.put(id, new PayLineDefinition(id, "0xFF0000", Arrays.asList(1, 1, 1, 1, 1)));
        List<ReelDefinition> reels = new ArrayList<>();
        // The reel list is empty and there is one image name, "1.png"; the pay lines are the 30
        // defined above.
        MachineDefinition machine = new MachineDefinition(1, "m", 1, true, 3, 5, null, null, null, null,
                Collections.singletonList("1.png"), reels, new ArrayList<>(payLines.values()), 0, 1, 0, 0);
        // The services result carries the machine, an empty frames map, an empty list and a fresh
        // LifeFeedManager; the remaining parts are null.
        SlotMachineServicesResult services = new SlotMachineServicesResult(new SlotMachineBundle("/nowhere"), new MachineResponse(0, null, machine),
                new ArrayList<>(), new FramesResponse(0, null, new FramesDefinition(new HashMap<>()), null), null, null, null, new LifeFeedManager(), 1, 0);
                // Wraps the services result and the pay-line map with GlitchType.NONE, empty
                // lists, tournament and round info, and a final false.
                MachineInitData init = new MachineInitData(services, payLines, GlitchType.NONE, new ArrayList<>(), new ArrayList<>(),
                new MachineInitData.TournamentInfo(1, 1, 0, 0, 0, 1000L, 5, 0, 5),
                new MachineInitData.RoundInfo(1, 0, 1, 0, 5, "rules", "facts", 1), false);
        Map<String, Object> initAnswers = new HashMap<>();
        // initSlotMachine answers with this data as an RxJava 2 Observable, so the presenter
        // starts from it without any server call for the machine.
        initAnswers.put("initSlotMachine", io.reactivex.Observable.just(init));

        LogService log = fake(LogService.class, new HashMap<>());
        // The spin and after-spin use cases share the fake session and the real tournament
        // service, so the spin really goes to the local server.
        SlotMachinesPresenterImpl presenter = new SlotMachinesPresenterImpl(fake(ActionPathHelper.class, pathAnswers), appPref, tournament,
                session, fake(pch.apps.pchslots.mvp.model.services.app_data.AppDataService.class, new HashMap<>()), new MyTrueTime(),
                log, fake(InitMachineUseCase.class, initAnswers), new SpinMachineUseCaseImpl(session, tournament),
                new GetAfterSpinActionUseCaseImpl(log, tournament, session),
                fake(pch.apps.pchslots.mvp.model.use_cases.sweep.GetNextAvailableSweepUseCase.class, new HashMap<>()),
                fake(pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase.class, new HashMap<>()),
                fake(pch.apps.pchslots.mvp.model.use_cases.game.SweepOfferEventsUseCase.class, new HashMap<>()),
                fake(pch.apps.pchslots.mvp.model.use_cases.slot_machine.TournamentCompleteUseCase.class, new HashMap<>()));
        presenter.attachView((SlotMachinesView) Proxy.newProxyInstance(SlotMachinesView.class.getClassLoader(), new Class<?>[]{SlotMachinesView.class},
                (proxy, method, args) -> {
                    viewCalls.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(args);
                    // int-returning view methods answer 0, since null cannot be converted to a
                    // primitive; everything else returns null.
                    return method.getReturnType() == int.class ? 0 : null;
                }));

        // A balance of 5 must make the presenter hide the spin button and pass 5 as the first
        // argument of updateCounter.
        presenter.updateBalance("2x", 5, false);
        await("hideSpinButton");
        assertEquals(5, calls("updateCounter").get(0)[0]);

        // After the balance update the presenter must report bet index 4 before the spin is sent.
        assertEquals(4, presenter.getBetIndex());
        presenter.spin();
        // onStop is called right after spin, yet setupFreeSpins is still expected, so the spin
        // result must reach the view after the stop.
        presenter.onStop();
        await("setupFreeSpins");

        // Read by reflection, so renaming spinResult in the presenter makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field result = SlotMachinesPresenterImpl.class.getDeclaredField("spinResult");
        result.setAccessible(true);
        SpinResult spin = (SpinResult) result.get(presenter);
        Object[] shown = calls("setupFreeSpins").get(0);
        // The second argument of setupFreeSpins must be the server's stopping positions, one for
        // each of 5 entries.
        assertEquals(spin.getStoppingPositions(), shown[1]);
        assertEquals(5, ((List<?>) shown[1]).size());
        List<Integer> expectedLines = new ArrayList<>();
        for (PayLineResult line : spin.getPaylines()) expectedLines.add(line.getPayLineId());
        List<Integer> drawnLines = new ArrayList<>();
        for (PayLineDefinition line : presenter.getPayLines()) drawnLines.add(line.getId());
        // The lines the presenter draws must match, in order, the ids in the server's pay-line
        // results.
        assertEquals(expectedLines, drawnLines);

        int score = spin.getScoreCreditedForSpin();
        // The presenter's current bet is expected to equal the score credited for this spin.
        assertEquals(score, (int) presenter.getCurrentBet());
        java.lang.reflect.Field limits = SlotMachinesPresenterImpl.class.getDeclaredField("winAnimationThresholds");
        limits.setAccessible(true);
        // Thresholds are set relative to the real score. For a score of 50 they would be GREAT 40,
        // AWESOME 50, BIG 51 and EPIC 52, and AWESOME, whose threshold equals the score, is
        // expected over GREAT below it and BIG and EPIC above.
        limits.set(presenter, Arrays.asList(new AnimationType(AnimationType.AnimationTypes.GREAT, score - 10),
                new AnimationType(AnimationType.AnimationTypes.AWESOME, score), new AnimationType(AnimationType.AnimationTypes.BIG, score + 1),
                new AnimationType(AnimationType.AnimationTypes.EPIC, score + 2)));
        presenter.chooseCorrespondingWinAnimation();
        // The chosen animation is reported as the enum ordinal in the first argument of
        // setSpinsRemaining.
        assertEquals(AnimationType.AnimationTypes.AWESOME.ordinal(), calls("setSpinsRemaining").get(0)[0]);

        List<AfterSpinType> after = new ArrayList<>();
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE; it records
        // every AfterSpinType it is given.
        presenter.afterSpinCheck(type -> { after.add(type); return kotlin.Unit.INSTANCE; });
        // Same polling pattern as await, but on the callback list and with no assertion inside;
        // the check below catches both a timeout and extra calls.
        for (int i = 0; i < 200 && after.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly one result, NORMAL, must come back for this spin.
        assertEquals(Collections.singletonList(AfterSpinType.NORMAL), after);
    }
}
