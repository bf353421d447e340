/*
 * Runs promo links, menu entries and tiles end to end through the AppRun rule, mostly on a 411 by
 * 891 dp phone configuration. Views are reached through shown(), which draws the main window onto
 * a bitmap on each wait step, because the drawer slides and views are checked only while drawn.
 * Taps go through tap(), which waits for the view and sends a touch at its centre through the
 * window, so a covered view does not receive it. Activities that the app starts, such as the entry
 * animation or Dev Tools, are built by hand from the recorded intent, and their results are fed
 * back to the main screen.
 */
package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import pch.apps.libraries.ui.widgets.BalloonLoaderLayout;
import pch.apps.pchslots.R;
import pch.apps.pchslots.eventbus.ActionHelperEventBus;
import pch.apps.pchslots.eventbus.ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType;
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.ui.authentication.AuthenticationActivity;
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherActivity;
import rx.Subscription;
import stubs.server.GameServer;

/**
 * From the start as a user runs it: a promo link tapped while the app is open and the hamburger
 * menu's Sweepstakes, its full-screen offer, the entry and the token bonus, and its
 * Free tokens with no ad to show; on a phone, the wall's question, the offer's greeting by first name,
 * the menu and the tiles screen below the nav bar, the last two tapped through the window: a guest's Sign In, a
 * test account's menu (QA Menu, Dev Tools, the Ads Wall) and its tiles, which take taps again once a tile's path
 * has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoAndMenuPathsTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPromoLinkOpensItsSweepstakesWallAnUnknownKeyIsTurnedDownQuietlyAndNoKeyIsNotAvailable() throws Exception {
        app.start(null);
        // open() delivers the link while the app is open, following the launch-mode rules in
        // AppRun.
        app.open(Uri.parse("https://promo.slots.example/promo?promo-key=SWEEPS"));
        assertTrue(app.until(() -> "SWEEPS_WALL".equals(app.content().getTag())));
        // the wall goes on to the link's offer; Back shows the wall again, its question below the nav bar
        assertTrue(app.until(() -> "FULL_SCREEN_SWEEP_TAG".equals(app.content().getTag())));
        app.back();
        // The content view can be null between fragment transactions, so the supplier returns null
        // and shown() keeps waiting.
        assertTrue(app.belowTheBar(shown(() -> app.content().getView() == null ? null : app.content().getView().findViewById(R.id.lblQuestion))));

        app.open(Uri.parse("https://promo.slots.example/promo?promo-key=NOSUCHKEY"));
        // Two checks means one per link with a key, so this waits until the unknown key's check
        // has been sent. The 40 steps then give its answer time to be handled before asserting
        // that nothing changed.
        assertTrue(app.until(() -> app.server.hits("promo/check-promo") == 2));
        for (int i = 0; i < 40; i++) app.step();
        assertEquals("UNRECOGNIZED", app.content().getTag());
        assertNull(AppRun.showingDialog());

        app.open(Uri.parse("https://promo.slots.example/promo"));
        assertTrue(app.until(() -> AppRun.showingDialog() != null
                && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(), "This promotion is not available.") != null));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theMenusSweepstakesOpensTheOfferWhoseEnterButtonEntersThePlayerAndPaysTheBonus() throws Exception {
        app.signedIn().start(null);
        openTheOffer();
        // the offer's first line greets the player by first name, below the nav bar
        TextView line1 = (TextView) shown(() -> app.content().getView().findViewById(R.id.tvLine1));
        assertEquals("Pat, your entry is waiting!", line1.getText().toString());
        assertTrue(app.belowTheBar(line1));

        enter();

        // the token bonus: while its drop-down is open, the overlay over the toolbar counts the player's tokens up
        // from the old balance to the server's new one, and fades away after it
        View overlay = app.main.findViewById(R.id.toolbarOverlay);
        ViewGroup counter = overlay.findViewById(R.id.counterText);
        // Checked in order: first the old balance, then the new one, each while the token-awarded
        // drop-down exists and the counter is shown. figure() joins the counter's per-character
        // views, so children "6", ",", "1", "5", "0" read as 6,150.
        for (String balance : new String[] {"6,100", "6,150"}) {
            assertTrue(app.until(() -> app.main.getSupportFragmentManager().findFragmentByTag("DROP_DOWN_TOKEN_AWARDED") != null
                    && counter.isShown() && balance.equals(figure(counter))));
        }
        assertTrue(app.until(() -> overlay.getVisibility() != View.VISIBLE));
        // then the path's last step: its pop-up
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(), "You're entered!") != null));
        // Exactly one score submission shows the bonus was sent once.
        assertEquals(1, app.server.hits("api/game/scoresubmit"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aGuestsEntryRefusedByTheServerGoesOnToThePathsPopUpWithNoLoadingLeftOver() throws Exception {
        app.start(null);
        openTheOffer();
        enter();

        // the server knows no guest, so the entry and the token bonus fail; the path still ends with its pop-up
        assertTrue(app.until(() -> app.server.hits("api/game/complete") >= 1));
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(), "You're entered!") != null));
        // Goes over every dialog shown during the test: none still showing may contain a
        // BalloonLoaderLayout, so no loading pop-up is left over.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && AppRun.find(shown.getWindow().getDecorView(), BalloonLoaderLayout.class) != null);
        }
    }

    @Test
    public void theMenusFreeTokensWithNoAdFromMaxFallsOverDownTheWaterfallToTheInterstitialsWithoutACrash() throws Exception {
        app.signedIn().start(null);
        List<AdType> failed = new ArrayList<>();
        // Events may arrive off the test thread, so additions to the list are made under its lock.
        Subscription bus = AdHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> {
            synchronized (failed) {
                failed.add(e.getAdType());
            }
        });
        app.menu("Free tokens");

        // each of MAX's ads times out and the next of the action's ad servers is tried, the interstitials last
        assertTrue(app.until(() -> failed.size() >= 2));
        assertTrue(app.until(() -> failed.size() >= 4));
        bus.unsubscribe();
        assertEquals(Arrays.asList(AdType.PRIMARY_REWARDED, AdType.SECONDARY_REWARDED, AdType.PRIMARY_INTERSTITIAL, AdType.SECONDARY_INTERSTITIAL), failed);
        assertEquals("HOME", app.content().getTag());
    }

    // Native graphics measure the text as a device does: the menu header's Sign In lies where a phone has it.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestsMenuSignInTappedAtItsCentreBelowTheNavBarOpensTheSignIn() throws Exception {
        app.start(null);
        View menu = openMenu();
        // With native graphics the label sits where text measurement puts it, and the touch goes
        // to whatever lies at its centre.
        tap(() -> AppRun.text(menu, "Sign In"));
        assertEquals(AuthenticationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTestAccountsMenuHasTheAdsWallQAMenuAndDevToolsWhoseTilesTakeTapsAgainOnceAPathHasEndedAndAnotherAccountsMenuHasNone() throws Exception {
        app.signedIn().start(null);
        assertTrue(app.until(() -> app.menuHas("Free tokens")));
        // The seeded player is not a test account, so none of the three entries appears.
        assertFalse(app.menuHas("Ads Wall") || app.menuHas("QA Menu") || app.menuHas("Dev Tools"));

        // the menu, below the nav bar, shows the player's email; QA Menu and Dev Tools open their screens (QA's
        // Disable Ads, stored before this start, ends Free tokens' path with no ad)
        new AppPrefImpl(RuntimeEnvironment.getApplication()).setDisableAds(true);
        app.signedIn("tester@example.com", GameServer.PLAYER_PASSWORD).start(null);
        View menu = openMenu();
        assertTrue(app.belowTheBar(shown(() -> AppRun.text(menu, "tester@example.com"))));
        tap(() -> AppRun.text(menu, "QA Menu"));
        assertEquals(QAToolsActivity.class.getName(), started().getComponent().getClassName());
        tap(() -> AppRun.text(menu, "Dev Tools"));
        Intent devTools = started();
        assertEquals(ConfigLauncherActivity.class.getName(), devTools.getComponent().getClassName());
        // its main menu is its base: Back returns to the app at once
        app.controller.pause();
        ActivityController<ConfigLauncherActivity> config = Robolectric.buildActivity(ConfigLauncherActivity.class, devTools).setup();
        assertTrue(app.until(() -> config.get().getSupportFragmentManager().findFragmentById(R.id.mainContainerFrame) != null));
        config.get().onBackPressed();
        // Back on its base screen finishes the activity at once.
        assertTrue(config.get().isFinishing());
        config.pause().stop().destroy();
        app.controller.resume();
        tap(() -> AppRun.text(menu, "Ads Wall"));
        DrawerLayout drawer = app.main.findViewById(R.id.hamburgerMenuDrawer);
        // The Ads Wall entry closes the drawer; calling drawn() inside the wait keeps frames going
        // so the drawer can slide shut.
        assertTrue(app.until(() -> drawn() && !drawer.isDrawerVisible(GravityCompat.START)));

        // the tiles of the app load's ADS screen: the first, Free tokens, whose path ends on the screen, uncovered;
        // then the third, the official rules, in the web pop-up, and once that is closed, the fourth, the facts
        List<String> ended = new CopyOnWriteArrayList<>();
        Subscription bus = ActionHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> {
            if (e.getType() == ActionHelperEventType.CONTENT_PATH_DONE) ended.add(e.getPath());
        });
        // Whatever the subscription received before this line is discarded, so ended holds only
        // the paths that end after the taps below.
        ended.clear(); // the bus hands a new subscriber its last event, an earlier path's
        tap(() -> go(0));
        // The path must have ended and newBlackMask must be gone, so the screen is uncovered
        // again.
        assertTrue(app.until(() -> ended.contains("REWARDED_TOKENS")
                && app.main.findViewById(R.id.newBlackMask).getVisibility() == View.GONE));
        tap(() -> go(2));
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.showingDialog().findViewById(R.id.webView) != null));
        assertEquals(app.server.root() + "info/rules", shadowOf((WebView) AppRun.showingDialog().findViewById(R.id.webView)).getLastLoadedUrl());
        tap(() -> AppRun.showingDialog().findViewById(R.id.btnClose));
        assertTrue(app.until(() -> ended.contains("RULES")));
        // The fourth tile takes the tap only once the rules path has ended; it starts an activity
        // whose data is the server's facts page.
        tap(() -> go(3));
        assertEquals(Uri.parse(app.server.root() + "info/facts"), started().getData());
        bus.unsubscribe();
    }

    /** The menu's Sweepstakes, until its full-screen offer takes taps on Enter. */
    private void openTheOffer() throws InterruptedException {
        app.menu("Sweepstakes");
        assertTrue(app.until(() -> "FULL_SCREEN_SWEEP_TAG".equals(app.content().getTag()) && app.content().getView() != null
                && app.content().getView().findViewById(R.id.btnAction).hasOnClickListeners()));
    }

    /** Taps the offer's Enter and runs the entry animation that it starts, whose result goes back to the main screen. */
    private void enter() throws InterruptedException {
        app.content().getView().findViewById(R.id.btnAction).performClick();
        // A one-element array lets the lambda keep the intent once found, since a captured local
        // must be effectively final. getNextStartedActivity removes what it returns, so other
        // intents started meanwhile are skipped.
        Intent[] entry = {null};
        assertTrue(app.until(() -> {
            Intent next = shadowOf(app.main).getNextStartedActivity();
            if (next != null && ProcessingAnimationActivity.class.getName().equals(next.getComponent().getClassName())) entry[0] = next;
            return entry[0] != null;
        }));
        ActivityController<ProcessingAnimationActivity> animation = Robolectric.buildActivity(ProcessingAnimationActivity.class, entry[0]).setup();
        assertTrue(app.until(() -> animation.get().isFinishing()));
        // Exactly one game start call by the time the animation has finished.
        assertEquals(1, app.server.hits("api/game/start"));
        app.controller.pause();
        // Hands the animation's result code and intent to the main screen as the result of the
        // entry intent, while it is paused, before it resumes as Android would.
        shadowOf(app.main).receiveResult(entry[0], shadowOf(animation.get()).getResultCode(), shadowOf(animation.get()).getResultIntent());
        app.controller.resume();
    }

    /** Opens the hamburger menu by the nav bar's menu button, as a finger does; its list, once the menu is open. */
    private View openMenu() throws InterruptedException {
        Toolbar toolbar = app.main.findViewById(R.id.toolbar);
        ArrayList<View> button = new ArrayList<>();
        // Finds the toolbar's navigation button by its content description; the first match is
        // tapped.
        toolbar.findViewsWithText(button, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(() -> button.get(0));
        DrawerLayout drawer = app.main.findViewById(R.id.hamburgerMenuDrawer);
        assertTrue(app.until(() -> drawn() && drawer.isDrawerOpen(GravityCompat.START)));
        return app.main.findViewById(R.id.rvHamburgerMenuOptionsList);
    }

    /** Draws the main screen's window, as a frame does (the menu's drawer slides only while drawn). */
    private boolean drawn() {
        View window = app.main.getWindow().getDecorView();
        // Draws into a fresh ARGB_8888 bitmap the size of the window, which runs a frame's
        // drawing. It always returns true so it can lead an && chain in until() conditions.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The view, once it is there and shown with a size. */
    private View shown(Supplier<View> view) throws InterruptedException {
        // drawn() comes first, so every check follows a drawn frame. The supplier is called again
        // on each use because the view it finds can change between steps.
        assertTrue(app.until(() -> drawn() && view.get() != null && view.get().isShown() && view.get().getWidth() > 0 && view.get().getHeight() > 0));
        return view.get();
    }

    /** A finger's tap at the view's centre, sent through its window (what lies over the view there takes it). */
    private void tap(Supplier<View> of) throws InterruptedException {
        AppRun.touch(shown(of));
    }

    /** The figure that the counter's characters show. */
    private static String figure(ViewGroup counter) {
        StringBuilder figure = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) figure.append(((TextView) counter.getChildAt(i)).getText());
        return figure.toString();
    }

    /** The Go of that tile on the tiles screen, if shown. */
    private View go(int tile) {
        // Returns null off the ADS_WALL screen or before its view exists, so shown() keeps
        // waiting.
        if (!"ADS_WALL".equals(app.content().getTag()) || app.content().getView() == null) return null;
        // A position that is not laid out has no holder, so null is returned until that tile is
        // bound.
        RecyclerView.ViewHolder holder = ((RecyclerView) app.content().getView().findViewById(R.id.tilesList)).findViewHolderForAdapterPosition(tile);
        return holder == null ? null : holder.itemView.findViewById(R.id.rl_action_btn);
    }

    /** What the main screen started next, waited for. */
    private Intent started() throws InterruptedException {
        // peek leaves the intent queued, so the get that follows removes and returns that same
        // one.
        assertTrue(app.until(() -> shadowOf(app.main).peekNextStartedActivity() != null));
        return shadowOf(app.main).getNextStartedActivity();
    }
}
