/*
 * A JUnit rule that drives the whole app through Robolectric. before() starts the local
 * GameServer. start() and open() run BlankLaunchingActivity on an intent until it starts the next
 * activity, then main() builds MainActivity on that intent and waits out its splash; after() tears
 * everything down. The fields controller and main name the screen shown now, and below keeps the
 * earlier main screens for back(). step() and until() pump the main looper with real sleeps so io
 * threads progress, and the static helpers search the window's view tree. start() must run before
 * anything reads main or controller.
 */
package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric;
import pch.apps.pchslots.PCHSlots;
import pch.apps.pchslots.R;
import pch.apps.pchslots.eventbus.ActionHelperEventBus;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.services.timer.TimerService;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.server.GameServer;

/**
 * The app as its user runs it, with Robolectric as the device: the launcher, then the main screen and
 * its splash, against the game server stand-in on this machine. The host's part is played here: no
 * AppsFlyer servers (the attribution lookup fails), the advertising id Play services would give.
 * A test's rule: the stand-in starts before each test, and the run is closed after it.
 */
public final class AppRun extends ExternalResource {

    /**
     * Set by before(); tests use it to seed data, change versions and count hits on its endpoints.
     */
    public GameServer server;
    /**
     * Replaced on every main() call and null until the first start; start() checks for null before
     * it pauses an earlier screen.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    /** The main screens left below the shown one in the app's task, the last on top: Back from it shows that one. */
    private final List<ActivityController<MainActivity>> below = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        server = LocalGameServer.start();
    }

    @Override
    protected void after() {
        try {
            // ExternalResource.after() cannot throw checked exceptions, so any teardown failure is
            // rethrown unchecked and fails the test.
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the seeded player in, as an earlier run of the app did: the next start is a returning player's. */
    public AppRun signedIn() {
        return signedIn(GameServer.PLAYER_EMAIL, GameServer.PLAYER_PASSWORD);
    }

    /** Signs that member in, as an earlier run of the app did. */
    public AppRun signedIn(String email, String password) {
        // Uses the app's own session service and blocks on its result, so the credentials are
        // stored before the next start reads them.
        PCHSlots.getPchSlots(RuntimeEnvironment.getApplication()).getApplicationComponent().getSessionService()
                .authenticateUser(email, password, 0).toBlocking().value();
        return this;
    }

    /** Starts the app from its launcher (with a deep link, if given) and waits until the splash has ended. */
    public MainActivity start(Uri link) throws Exception {
        // commit() writes synchronously, so the stored advertising id is in place before the
        // launcher runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("GAID", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
        // Drops any conversion listener left by an earlier start in the same run, before this
        // start's launcher runs.
        AppsFlyerLib.getInstance().unregisterConversionListener();
        // Android creates the content providers of the merged manifest at the start: Picasso's gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "pch.apps.pchslots.com.squareup.picasso");
        // The timer service the screens bind runs in the app's process.
        Intent timer = new Intent(RuntimeEnvironment.getApplication(), TimerService.class);
        // Registers the binder from a real onBind of a created TimerService for this intent, so a
        // bindService call with it connects in process instead of finding no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(timer,
                timer.getComponent(), Robolectric.buildService(TimerService.class, timer).create().get().onBind(timer));
        // A new process's content-path bus holds no event: an earlier run's last one counts as handled.
        ActionHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> e.setHandled(true)).unsubscribe();
        Intent next = launch(new Intent(Intent.ACTION_MAIN).setData(link));
        // A start again puts the earlier main screen in the background, which leaves its event buses.
        if (controller != null) controller.pause().stop();
        return main(next);
    }

    /**
     * A link tapped in another app (the mail app) while the app is open, delivered as Android does for the
     * manifest's launch modes: to a new launcher (the one of the start has finished), whose main screen is a new
     * one unless MainActivity's launch mode keeps the one in the task, which then takes the link as a new intent.
     * A new one on an intent with FLAG_ACTIVITY_CLEAR_TOP finishes the main screens in the task first.
     */
    public MainActivity open(Uri link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Asserts that the manifest routes such a link to the launcher, which is why the rest can
        // go through launch() as a start does.
        assertEquals(BlankLaunchingActivity.class.getName(), pm.resolveActivity(view, 0).activityInfo.name);
        controller.pause().stop();
        AppsFlyerLib.getInstance().unregisterConversionListener();
        Intent next = launch(view);
        // Launch mode of the component that the launcher started. A standard or singleTop mode
        // makes a new main screen; singleTask or singleInstance reuses the one in the task.
        int mode = pm.getActivityInfo(next.getComponent(), 0).launchMode;
        if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && mode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // The current screen joins below before the flag check, so FLAG_ACTIVITY_CLEAR_TOP
            // finishes and destroys it along with every earlier one. below is then empty, and
            // back() returns null once the new screen finishes.
            below.add(controller);
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<MainActivity> earlier : below) {
                    earlier.get().finish();
                    earlier.destroy();
                }
                below.clear();
            }
            return main(next);
        }
        // The reused screen is restarted, given the link through onNewIntent, then resumed. main
        // stays the same object.
        controller.restart().newIntent(next).resume();
        return main;
    }

    /** Runs the launcher on that intent; the intent it starts. */
    private Intent launch(Intent launch) throws Exception {
        // The launcher's A/B-test gate waits 10 s for Leanplum: its clock is the test's.
        TestScheduler time = new TestScheduler();
        // Both schedulers become one TestScheduler, so Rx time passes only through advanceTimeBy.
        // The hooks are reset right after the loop, so later server calls run on real threads
        // again.
        RxJavaHooks.setOnComputationScheduler(s -> time);
        RxJavaHooks.setOnIOScheduler(s -> time);
        ActivityController<BlankLaunchingActivity> launching = Robolectric.buildActivity(BlankLaunchingActivity.class, launch).setup();
        BlankLaunchingActivity launcher = launching.get();
        Intent next = null;
        // At most 30 passes, each advancing the Rx clock by one second and idling the looper 50
        // ms, so a 10 s wait ends around the tenth pass. The loop stops as soon as the launcher
        // has started an activity.
        for (int s = 0; s < 30 && (next = shadowOf(launcher).getNextStartedActivity()) == null; s++) {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        RxJavaHooks.reset();
        // On a later start in the same run the gate's answer can reach the main thread a few steps later.
        if (next == null && until(() -> shadowOf(launcher).peekNextStartedActivity() != null)) next = shadowOf(launcher).getNextStartedActivity();

        // The launcher finishes once it has handed over, and is gone (with its wait) when the app starts again.
        launching.pause().stop().destroy();
        return next;
    }

    /** Opens a new main screen on that intent and waits until its splash has ended. */
    private MainActivity main(Intent next) throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the splash begins here.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        // It stays paused until stop() sets it back.
        ShadowChoreographer.setPaused(true);
        // A first start asks AppsFlyer for its attribution, unless the splash stopped at an error it shows.
        until(() -> attribution() != null || content() != null || showingDialog() instanceof PopupGeneric);
        // The listener's failure callback is the only answer it gets in this run.
        if (attribution() != null) attribution().onConversionDataFail("AppsFlyer's servers are not reachable here");
        // The splash has ended once the menu's drawer is unlocked, or stopped at an error it shows.
        DrawerLayout drawer = main.findViewById(R.id.hamburgerMenuDrawer);
        // The result of until() is not asserted, so main() returns after 20 s even if neither
        // condition holds; tests check the state themselves.
        until(() -> drawer.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED || showingDialog() instanceof PopupGeneric);
        return main;
    }

    /**
     * Wraps the fixture's checked exceptions, so the call can be used inside BooleanSupplier
     * lambdas.
     */
    private static AppsFlyerConversionListener attribution() {
        try {
            return ServerSessionFixture.appsFlyerConversionListener();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses Back on the shown main screen; the main screen shown then, or null once the app has left. */
    public MainActivity back() throws InterruptedException {
        main.onBackPressed();
        step();
        // For example, with one screen in below, a Back that finishes the shown screen returns
        // that lower screen. main, controller and below are left unchanged either way.
        return !main.isFinishing() ? main : below.isEmpty() ? null : below.get(below.size() - 1).get();
    }

    /** Lets io work (real threads) and the main looper go on for a moment. */
    public void step() throws InterruptedException {
        // The sleep gives io threads real time; idleFor advances the main looper 50 ms and runs
        // anything that falls due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** Steps until the condition holds (20 s at most); says whether it does. */
    public boolean until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, and each step costs at least about 50 ms of sleep,
        // so there are at most about 400 steps. A condition that already holds returns true with
        // no step.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /** The screen in the main content frame. */
    public Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Whether the hamburger menu, laid out, has an entry (or header button) of that title. */
    public boolean menuHas(String title) {
        RecyclerView list = main.findViewById(R.id.rvHamburgerMenuOptionsList);
        // Measures and lays out the list at exactly 1080 by 1920 pixels, so the RecyclerView binds
        // its rows; without a layout pass it holds no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return text(list, title) != null;
    }

    /** Taps the hamburger menu's entry (or the menu header's button) of that title. */
    public void menu(String title) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.rvHamburgerMenuOptionsList);
        assertTrue(until(() -> menuHas(title)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = text(list.getChildAt(i), title);
            // Clicks the label if it is clickable, otherwise its row. The loop goes on past a
            // match, so every row with that title is clicked.
            if (label != null) (label.isClickable() ? label : list.getChildAt(i)).performClick();
        }
    }

    /** Whether the view starts below the nav bar that lies over the main screen. */
    public boolean belowTheBar(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Compares a window y coordinate with navBar's bottom, which is relative to its parent.
        // The check therefore holds only where that parent starts at the window's top.
        return at[1] >= main.findViewById(R.id.navBar).getBottom();
    }

    /** A finger's tap at the view's centre, sent through its window (what lies over the view there takes it). */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the time t, and their position is the view's centre in window
            // coordinates. For example, a view at (100, 300) sized 200 by 80 is tapped at (200,
            // 340). Sending them to the root view lets whatever covers that point take them.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** The dialog showing now, if any. */
    public static Dialog showingDialog() {
        // The shadow's list keeps every dialog shown during the test, including dismissed ones, so
        // isShowing picks the first one still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return d;
        return null;
    }

    /** The first view of that type in the tree, if any. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself, then each child's subtree in order.
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The text view showing that text in the tree, if any. */
    public static TextView text(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches on its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void stop() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        // Picasso's singleton outlives the run: its late deliveries would reach this run's destroyed screens.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) picasso.shutdown();
        // The paused choreographer and the Rx hooks are static and would otherwise carry into the
        // next test; the server stops last.
        ShadowChoreographer.setPaused(false);
        RxJavaHooks.reset();
        server.stop();
    }
}
