/*
 * Drives the whole app under Robolectric through the AppRun rule: each test starts a signed-in
 * player, taps Play on HOME and works the slot machine through taps, window-dispatched touches and
 * swipes. Every wait goes through run, which sleeps briefly and then advances the main looper's
 * clock, repeating until a condition holds or a 20-second wall-clock limit passes. The helpers
 * chain: open returns the machine's view, spin plays one spin, ten spins end a round, roundPanel
 * waits for the round-end panel and nextRound carries on to the next round. Any throwable the main
 * thread does not catch is kept and fails the test in tearDown.
 */
package pch.apps.pchslots.ui.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import pch.apps.libraries.ui.utils.StringUtils;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.pchslots.PCHSlots;
import pch.apps.pchslots.R;
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.ui.AppRun;
import pch.apps.pchslots.ui.slot_machine.popup.HowToPlayInfoPopUp;
import pch.apps.pchslots.ui.slot_machine.popup.paytable.PayTableSlotMachineInfoPopUp;
import pch.apps.pchslots.ui.slot_machine.reels.Reel;
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView;
import pch.apps.pchslots.ui.slot_machine.win_animation.SlotsWinAnimationDialog;
import pch.apps.pchslots.ui.web.appnexus.AppNexusBannerViewPortraitActivity;
import rx.Subscription;

/**
 * The slot machine as a signed-in player opens it from HOME's Play, against the server stand-in: its
 * reels and spins, its slider's pause screen, leaving it, a round to its end and the results its
 * panel gives, that panel shown again after each, the round's ads path with ads disabled, a day's
 * rounds to the game over, and its info and controls, on a phone's screen. The stand-in's spins are seeded:
 * the first spin wins enough for a win animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SlotMachineTest {

    /**
     * Supplies the server, the main activity and its controller, the current content with its tag
     * and view, and the showing dialog used throughout.
     */
    @Rule
    public final AppRun app = new AppRun();
    /** What the main thread did not catch (RxJava hands it a subscriber's failure): on a device, the app's crash. */
    private Throwable crash;

    @Before
    public void setUp() throws Exception {
        // Reseeds the server's spins for every test; a test that needs other spins reseeds before
        // its first open.
        app.server.seedSpins(2);
        // Installed on the test's thread, which Robolectric runs as the main thread, so a failure
        // rethrown there is stored instead of lost.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    @After
    public void tearDown() throws Exception {
        // The handler is removed before the check, so a failing assert leaves no handler behind
        // for the next test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash);
    }

    /**
     * Native graphics give real font metrics, which the digit-width and line-count checks below
     * rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReelsShowEachSpinAddsTheServersScoreAWinAnimationEndsAndTheRoundWaitsWhenThePlayerLeaves() throws Exception {
        View machine = open();
        // The slider opens on its own on the pause screen, whose countdown holds two digits a box; its Next closes it
        // at the first touch (no drop-down of the hidden toolbar lies over it).
        View slide = pauseScreen(machine);
        for (int id : new int[] {R.id.tvHours, R.id.tvMinutes, R.id.tvSeconds}) {
            TextView digits = slide.findViewById(R.id.clockCountdown).findViewById(id);
            // Each box must lay its two digits on one line and be at least as wide as the digits'
            // measured text, so none is clipped.
            assertTrue(run(() -> digits.getLineCount() == 1 && digits.getWidth() >= digits.getPaint().measureText(digits.getText().toString())));
        }
        touch(next(machine.findViewById(R.id.pauseScreen)));
        // The slider counts as closed once it is shifted left by its full width.
        assertTrue(run(() -> slide.getTranslationX() == -slide.getWidth()));
        ReelContainerView reels = machine.findViewById(R.id.rlReelsContainer);
        assertEquals(5, reels.getReels().size());
        for (Reel reel : reels.getReels()) {
            // Each of the five reels must show a bitmap in its cell.
            assertTrue(((ImageView) reel.findViewById(R.id.reel_cell_image)).getDrawable() instanceof BitmapDrawable);
        }
        TextView score = machine.findViewById(R.id.counter), spins = machine.findViewById(R.id.spinCounter);
        String startScore = score.getText().toString();
        // The spin counter's digits show whole: not squeezed below a line, its bottom inside the window.
        int[] at = new int[2];
        spins.getLocationInWindow(at);
        // at holds the view's window position; its top plus its height must not pass the root
        // view's height.
        assertTrue(spins.isShown() && spins.getHeight() >= spins.getLineHeight() && at[1] + spins.getHeight() <= spins.getRootView().getHeight());

        // The seeded first spin wins: spin returns true only when a win animation played, and the
        // counter changes.
        assertTrue(spin(machine));
        assertNotEquals(startScore, score.getText().toString());
        // The non-short-circuit & runs both spins even if the first wins; each of them must play
        // no win animation.
        assertTrue(!spin(machine) & !spin(machine));
        // Ten spins make a round and three are spent, so the counter shows 10 - 3 = 7.
        assertEquals("7", spins.getText().toString());

        // Close leaves for HOME; Play opens the round where it was, as the server keeps it.
        String roundScore = score.getText().toString();
        tap(machine.findViewById(R.id.btnCloseSlot));
        assertTrue(run(() -> "HOME".equals(app.content().getTag())));
        machine = open();
        assertEquals(roundScore, ((TextView) machine.findViewById(R.id.counter)).getText().toString());
        assertEquals("7", ((TextView) machine.findViewById(R.id.spinCounter)).getText().toString());
        // The pause screen's Home leaves for HOME too.
        pauseScreen(machine);
        // Reopening shows the pause screen again, and its Home is tapped here.
        tap(machine.findViewById(R.id.pauseScreen).findViewById(R.id.home));
        assertTrue(run(() -> "HOME".equals(app.content().getTag())));
    }

    @Test
    public void aRoundsEndShowsItsPanelWhoseNextOffersTheDaysSweepstakes() throws Exception {
        View machine = open();
        TextView score = machine.findViewById(R.id.counter);
        for (int i = 0; i < 10; i++) spin(machine);
        View round = roundPanel();
        // The panel's round score equals the machine's counter at the round's end.
        assertEquals(score.getText().toString(), roundScore(round));
        // Its title is not the pause screen's, and its Home is shown.
        assertEquals("", ((TextView) machine.findViewById(R.id.tvRoundInfoTitle)).getText().toString());
        assertTrue(machine.findViewById(R.id.tvHome).isShown());

        // The arrows and a swipe turn its pages: the round's and the tournament's.
        ViewPager pages = round.findViewById(R.id.pager);
        tap(machine.findViewById(R.id.btnNextIv));
        assertEquals(1, pages.getCurrentItem());
        tap(machine.findViewById(R.id.btnPreviousIv));
        assertEquals(0, pages.getCurrentItem());
        // A leftward swipe of 60% of the pager's width turns to page 1, and a rightward one turns
        // back to 0.
        swipe(pages, -0.6f);
        assertTrue(run(() -> pages.getCurrentItem() == 1));
        swipe(pages, 0.6f);
        assertTrue(run(() -> pages.getCurrentItem() == 0));

        // Next offers the day's sweepstakes; taking it leaves for the sweepstakes wall (8131).
        tap(next(round));
        assertTrue(run(() -> AppRun.showingDialog() != null && AppRun.showingDialog().findViewById(R.id.btnWinIt) != null));
        tap(AppRun.showingDialog().findViewById(R.id.btnWinIt));
        assertTrue(run(() -> "SWEEPS_WALL".equals(app.content().getTag())));
    }

    @Test
    public void declinedSweepstakesPlayTheRoundsAdThenThePendingPanelReturnsAfterEachResultAndItsNextLeavesForTheLobby() throws Exception {
        // No thanks: the round's ads path runs on HOME (8132); once it ends, the machine shows its pending panel again.
        String roundScore = declineTheDaysSweepstakes();
        // After No thanks, HOME shows with no dialog left, before the ad screen is run.
        assertTrue(run(() -> "HOME".equals(app.content().getTag()) && AppRun.showingDialog() == null));
        adScreenEnds();
        // The returning panel keeps the score the round ended with.
        assertEquals(roundScore, roundScore(roundPanel()));
        // Its pages swipe there too (the slider, open, takes no swipe that turns a page).
        ViewPager pages = roundPanel().findViewById(R.id.pager);
        swipe(pages, -0.6f);
        assertTrue(run(() -> pages.getCurrentItem() == 1));
        swipe(pages, 0.6f);
        assertTrue(run(() -> pages.getCurrentItem() == 0));

        // Sweepstakes leaves for the wall (8133); its Return shows the pending panel again, whose Next leaves for the lobby.
        nextRound();
    }

    @Test
    public void aDaysRoundsCountTheirTokensUpToTheDaysAndTheLastEndsOnAGameOverWithTheDaysTotalWhoseNextLeaves() throws Exception {
        // This day's first round pays a few tokens (4) of the thousands an entry takes: less than a pixel of the token bar.
        // Its fifth (6) counts up by 26 in 22 steps, whose float sum falls just under the day's 32.
        app.server.seedSpins(4);
        View machine = open();
        int tokens = 0, total = 0;
        // Rounds 1 to 6 end on the round panel; round 7's ten spins end the day, so the loop
        // breaks before reading a panel.
        for (int r = 1; ; r++) {
            for (int i = 0; i < 10; i++) spin(machine);
            if (r == 7) break;
            // The panel shows the round's tokens (the server's payout), then counts them up to the day's.
            tokens += number(tokens(machine.findViewById(R.id.roundScreen)));
            // roundPanel waits until Next shows; by then the tokens box must show the running sum
            // in the app's number format.
            assertEquals(StringUtils.INSTANCE.formatNumber(tokens), tokens(roundPanel()));
            total += number(roundScore(roundPanel()));
            // The first round's Home leaves for HOME as well; Play goes on with the next.
            if (r == 1) tap(machine.findViewById(R.id.tvHome));
            // Round 1 leaves through Home and reopens with Play; later rounds go through the
            // sweepstakes wall and the lobby in nextRound.
            machine = r == 1 ? open() : nextRound();
        }
        View over = machine.findViewById(R.id.tournamentScreen);
        assertTrue(over.isShown());
        // The last round's score is its counter's, once that has counted the round's last win up.
        TextView score = machine.findViewById(R.id.counter);
        // Copied into an effectively final local so the lambda below can use it.
        int rounds = total;
        // This is waited for because the counter is still counting up the last win; the game-over
        // score must equal the six rounds' sum plus that counter.
        assertTrue(run(() -> StringUtils.INSTANCE.formatNumber(rounds + number(score.getText())).equals(roundScore(over))));
        tap(next(over));
        assertTrue(run(() -> "HOME".equals(app.content().getTag()) && app.content().getView() != null
                && app.content().getView().findViewById(R.id.clContainer).getVisibility() == View.VISIBLE));
    }

    @Test
    public void withAdsDisabledTheRoundsAdsPathAndTheMenusFreeTokensGoOnWithNoAd() throws Exception {
        // QA tools' Disable Ads, stored before this start
        new AppPrefImpl(RuntimeEnvironment.getApplication()).setDisableAds(true);
        List<Object> ads = new ArrayList<>();
        // Every ad-helper event is collected; the list is written under its own lock and counted
        // only after unsubscribing.
        Subscription bus = AdHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> {
            synchronized (ads) {
                ads.add(e);
            }
        });
        // No thanks: the round's ads path ends with no ad screen, and the machine shows its pending panel again.
        String roundScore = declineTheDaysSweepstakes();
        assertEquals(roundScore, roundScore(roundPanel()));
        // No activity was started, so no ad screen came up.
        assertNull(shadowOf(app.main).getNextStartedActivity());

        // Next leaves for the lobby, whose menu's Free tokens path ends with no ad either.
        tap(roundPanel().findViewById(R.id.btnNext).findViewById(R.id.label));
        assertTrue(run(() -> "HOME".equals(app.content().getTag())));
        app.menu("Free tokens");
        // Waits until the app load data reports status 3 for REWARDED_TOKENS after the menu's Free
        // tokens path.
        assertTrue(run(() -> PCHSlots.getPchSlots(RuntimeEnvironment.getApplication()).getApplicationComponent().getAppDataService()
                .getAppLoadManager(false, false).toBlocking().first().getMapContent().get("REWARDED_TOKENS").get_status() == 3));
        // Unsubscribed first, so the count below cannot change while it is read.
        bus.unsubscribe();
        assertEquals(0, ads.size());
        assertTrue(run(() -> AppRun.showingDialog() == null));
    }

    @Test
    public void payTableHowToPlayRulesAndFactsShowTheirContentAndTheSoundIconFollowsTheToggle() throws Exception {
        View machine = open();
        tap(machine.findViewById(R.id.payTable));
        PayTableSlotMachineInfoPopUp payTable = (PayTableSlotMachineInfoPopUp) AppRun.showingDialog();
        assertTrue(run(() -> payTable.mPayTable.getVisibility() == View.VISIBLE));
        RecyclerView.Adapter<?> rows = payTable.mPayTable.getAdapter();
        assertEquals(11, rows.getItemCount());
        tap(payTable.findViewById(R.id.close_button));
        assertTrue(run(() -> AppRun.showingDialog() == null));

        tap(machine.findViewById(R.id.howToPlay));
        assertTrue(AppRun.showingDialog() instanceof HowToPlayInfoPopUp);
        tap(AppRun.showingDialog().findViewById(R.id.close_button));
        assertTrue(run(() -> AppRun.showingDialog() == null));

        // Each info link's web dialog must load that page under the server's root.
        assertEquals(app.server.root() + "info/rules", webPage(machine, R.id.officialRules));
        assertEquals(app.server.root() + "info/facts", webPage(machine, R.id.sweepstakesFacts));

        ImageView sound = machine.findViewById(R.id.soundButton);
        int level = sound.getDrawable().getLevel();
        tap(sound);
        // The level flips between 0 and 1: from 1 it goes to 1 - 1 = 0, and a second tap restores
        // it.
        assertEquals(1 - level, sound.getDrawable().getLevel());
        tap(sound);
        assertEquals(level, sound.getDrawable().getLevel());
    }

    /** The signed-in player's start, then HOME's Play: the machine, once its reels are laid and its loader is gone. */
    private View open() throws Exception {
        // app.main is null only before the first start, so later calls go straight to HOME's Play.
        if (app.main == null) app.signedIn().start(null);
        assertTrue(run(() -> app.content().getView() != null && app.content().getView().findViewById(R.id.btnPlay) != null
                && app.content().getView().findViewById(R.id.clContainer).getVisibility() == View.VISIBLE));
        tap(app.content().getView().findViewById(R.id.btnPlay));
        // The machine counts as open once it has the SLOT_MACHINE tag, five reels built and no
        // dialog over it.
        assertTrue(run(() -> "SLOT_MACHINE".equals(app.content().getTag()) && app.content().getView() != null
                && ((ReelContainerView) app.content().getView().findViewById(R.id.rlReelsContainer)).getReels().size() == 5
                && AppRun.showingDialog() == null));
        return app.content().getView();
    }

    /** The machine's round-end panel (pending, when the machine opens again), once its pages are laid, its Next is in and its loader is gone. */
    private View roundPanel() throws Exception {
        assertTrue(run(() -> "SLOT_MACHINE".equals(app.content().getTag()) && app.content().getView() != null
                && app.content().getView().findViewById(R.id.roundScreen) != null
                && app.content().getView().findViewById(R.id.roundScreen).isShown() && AppRun.showingDialog() == null
                && app.content().getView().findViewById(R.id.roundScreen).findViewById(R.id.btnNext) != null
                && app.content().getView().findViewById(R.id.roundScreen).findViewById(R.id.btnNext).isShown()));
        return app.content().getView().findViewById(R.id.roundScreen);
    }

    /** Plays a round to its end, whose Next offers the day's sweepstakes, and taps No thanks; the round's score. */
    private String declineTheDaysSweepstakes() throws Exception {
        View machine = open();
        for (int i = 0; i < 10; i++) spin(machine);
        String roundScore = roundScore(roundPanel());
        // The round panel's Next offers the sweepstakes dialog; its No thanks is awaited before
        // the tap.
        tap(roundPanel().findViewById(R.id.btnNext).findViewById(R.id.label));
        assertTrue(run(() -> AppRun.showingDialog() != null && AppRun.showingDialog().findViewById(R.id.lblNoThanks) != null));
        tap(AppRun.showingDialog().findViewById(R.id.lblNoThanks));
        return roundScore;
    }

    /** From a round's end to the next round: Sweepstakes leaves for the wall, whose Return shows the pending panel again; its Next leaves for the lobby, and Play. */
    private View nextRound() throws Exception {
        tap(roundPanel().findViewById(R.id.tvSweepstakes));
        assertTrue(run(() -> "SWEEPS_WALL".equals(app.content().getTag()) && app.content().getView() != null));
        tap(app.content().getView().findViewById(R.id.lblReturn));
        // The pending panel that the wall's Return brings back is awaited again before its Next is
        // tapped.
        tap(roundPanel().findViewById(R.id.btnNext).findViewById(R.id.label));
        return open();
    }

    /** The slider, once it has opened on its own on the pause screen, whose title it shows. */
    private View pauseScreen(View machine) throws Exception {
        View slide = machine.findViewById(R.id.slide), pause = machine.findViewById(R.id.pauseScreen);
        assertTrue(run(() -> pause.isShown() && slide.getTranslationX() == 0));
        assertEquals("Game Paused", ((TextView) machine.findViewById(R.id.tvRoundInfoTitle)).getText().toString());
        return slide;
    }

    /** A screen's Next (its label, which takes the tap), which reads "Next". */
    private static View next(View screen) {
        TextView label = screen.findViewById(R.id.btnNext).findViewById(R.id.label);
        assertEquals("Next", label.getText().toString());
        return label;
    }

    /** A tap on the view, once it is shown and has a size. */
    private void tap(View view) throws InterruptedException {
        assertTrue(run(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0));
        // performClick skips touch dispatch, so a view lying over this one does not intercept;
        // touch is used where that matters.
        view.performClick();
    }

    /** A finger's tap at the view's centre, as the window hands it down: what lies over the view takes it. */
    private void touch(View view) throws InterruptedException {
        assertTrue(run(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0));
        AppRun.touch(view);
    }

    /** A finger across the middle of the view, by that part of its width, as the window hands it down. */
    private void swipe(View view, float part) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starting at 80% of the width for a leftward swipe and 20% for a rightward one keeps the
        // whole move inside the view: for a 400-pixel view and part -0.6, x starts 320 in, dx is
        // -240, and the finger ends 80 in.
        float x = at[0] + view.getWidth() * (part < 0 ? 0.8f : 0.2f), y = at[1] + view.getHeight() / 2f, dx = part * view.getWidth();
        long t = SystemClock.uptimeMillis();
        View window = app.main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart each add a further tenth of dx, and the up follows 20 ms after the
        // last, at 220 ms.
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static String tokens(View round) {
        return ((TextView) round.findViewById(R.id.tokensBox).findViewById(R.id.score)).getText().toString();
    }

    private static int number(CharSequence text) {
        // Drops every non-digit, so "12,500" becomes 12500; text with no digits makes parseInt
        // throw.
        return Integer.parseInt(text.toString().replaceAll("\\D", ""));
    }

    private static String roundScore(View round) {
        ArrayList<View> score = new ArrayList<>();
        // The score view is found by its content description, roundScoreText, within the score
        // box; the first match is used, and finding none throws.
        round.findViewById(R.id.scoreBox).findViewsWithText(score, "roundScoreText", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return ((TextView) score.get(0)).getText().toString();
    }

    /** The host's part: runs the ad screen the main screen started for a result (no ad server answers) and hands its result back. */
    private void adScreenEnds() throws Exception {
        Intent[] ad = {null};
        // The intent is stored into the array from within the lambda, which cannot assign a local.
        assertTrue(run(() -> (ad[0] = shadowOf(app.main).getNextStartedActivity()) != null));
        assertEquals(AppNexusBannerViewPortraitActivity.class.getName(), ad[0].getComponent().getClassName());
        ActivityController<AppNexusBannerViewPortraitActivity> screen = Robolectric.buildActivity(AppNexusBannerViewPortraitActivity.class, ad[0]).setup();
        // Its result is read only once it is finishing.
        assertTrue(run(() -> screen.get().isFinishing()));
        // The main activity is paused while the result is delivered and resumed afterwards,
        // matching Android, where onActivityResult comes before onResume.
        app.controller.pause();
        shadowOf(app.main).receiveResult(ad[0], shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        app.controller.resume();
        screen.pause().stop().destroy();
    }

    /** One tap on Spin, until the machine is ready again; says whether a win animation played (and ended). */
    private boolean spin(View machine) throws Exception {
        // Looked up before the tap, these three views end the wait once any of them shows, as does
        // the win animation.
        View close = machine.findViewById(R.id.btnCloseSlot), round = machine.findViewById(R.id.roundScreen), over = machine.findViewById(R.id.tournamentScreen);
        tap(machine.findViewById(R.id.spinButton));
        assertTrue(run(() -> close.isShown() || round.isShown() || over.isShown() || AppRun.showingDialog() instanceof SlotsWinAnimationDialog));
        if (!(AppRun.showingDialog() instanceof SlotsWinAnimationDialog)) return false;
        // Each sample's load is reported before the dialog's close is awaited.
        soundsLoaded(((SlotMachineCustomView) machine.findViewById(R.id.slotMachineCustomView)).mSoundPlayer);
        assertTrue(run(() -> AppRun.showingDialog() == null && (close.isShown() || round.isShown() || over.isShown())));
        return true;
    }

    /** Taps an info link: the page its web dialog loads. */
    private String webPage(View machine, int link) throws Exception {
        // The link is clicked directly, without tap's wait for it to be shown.
        machine.findViewById(link).performClick();
        assertTrue(run(() -> AppRun.showingDialog() != null));
        Dialog dialog = AppRun.showingDialog();
        String url = shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl();
        dialog.dismiss();
        return url;
    }

    /** Steps in short slices of the main looper's clock (the machine's animations), with io on real threads. */
    private boolean run(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit: on timeout run returns false and the caller's assertTrue fails.
        long end = System.currentTimeMillis() + 20_000;
        do {
            if (System.currentTimeMillis() > end) return false;
            // The short sleep gives io on real threads time to deliver before the looper runs.
            Thread.sleep(5);
            // Each pass advances the main looper's clock by 100 ms, so the 20-second limit allows
            // far more simulated time; the condition is checked only after a step.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        } while (!condition.getAsBoolean());
        return true;
    }

    /** The host's part: Android's SoundPool reports each sound it loaded (Robolectric's only when told). */
    private static void soundsLoaded(SoundPlayer player) throws Exception {
        // Reads SoundPlayer's private soundPool and samples fields by reflection; renaming either
        // field makes this throw NoSuchFieldException.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool"), samples = SoundPlayer.class.getDeclaredField("samples");
        pool.setAccessible(true);
        samples.setAccessible(true);
        // The samples map's keys are the resource ids reported as loaded, and the cast requires
        // them to be Integers.
        for (Object resId : ((Map<?, ?>) samples.get(player)).keySet()) {
            shadowOf((SoundPool) pool.get(player)).notifyResourceLoaded((Integer) resId, true);
        }
    }
}
