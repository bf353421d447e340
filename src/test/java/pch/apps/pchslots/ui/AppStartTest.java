package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric;
import pch.apps.pchslots.PCHSlots;
import pch.apps.pchslots.R;
import pch.apps.pchslots.dagger.components.BaseApplicationComponent;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView;
import pch.apps.pchslots.ui.toolbar.LevelIcon;

/**
 * The start as a user runs it: the launcher, through the app's own graph, hands over to the main
 * screen, whose splash initialises the app against the server and shows a new user the
 * guest screen and a returning player HOME with the level in the toolbar, the tournament's
 * countdown, live feed and header bar (in native graphics, which measure text), from which
 * Play opens the slot machine for a spin; the version check after the splash; a start with QA's
 * Break Mid Tier; a link the waiting launcher takes is the one it hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void launcherOpensTheMainScreenWhoseSplashLeadsAGuestToTheUnrecognizedScreen() throws Exception {
        app.start(null);
        assertNotNull(app.main.findViewById(R.id.navigation));
        assertEquals("UNRECOGNIZED", app.content().getTag());
        for (int i = 0; i < 100; i++) app.step();
        assertNull(AppRun.showingDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReturningPlayerGetsHomeWithTheLevelInTheToolbarAndPlayOpensTheSlotMachine() throws Exception {
        // The player's earlier run: a big win (the seeded first spin), which the live feed lists.
        app.server.seedSpins(178);
        app.signedIn();
        BaseApplicationComponent graph = PCHSlots.getPchSlots(RuntimeEnvironment.getApplication()).getApplicationComponent();
        UserCredentials player = graph.getSessionService().getCredentials(SessionService.CredentialsType.EMH).toBlocking().value();
        graph.getTournamentService().getSlotMachineResults(player, 1, 1, 10, 1, 1, 3).toBlocking().first();
        app.start(null);
        assertEquals("HOME", app.content().getTag());
        assertTrue(app.until(() -> app.content().getView() != null
                && app.content().getView().findViewById(R.id.clContainer).getVisibility() == View.VISIBLE));
        for (int i = 0; i < 40; i++) app.step();
        assertNull(AppRun.showingDialog());
        ImageView level = (ImageView) ((ViewGroup) AppRun.find(app.main.getWindow().getDecorView(), LevelIcon.class)).getChildAt(0);
        assertEquals(R.drawable.user_level_gold, shadowOf(level.getDrawable()).getCreatedFromResId());
        // The tournament's countdown holds two digits a box; the live feed's lines are filled; the header
        // bar's link opens the tournament's rules.
        View clock = app.content().getView().findViewById(R.id.clockCountdown);
        for (int id : new int[] {R.id.tvHours, R.id.tvMinutes, R.id.tvSeconds}) {
            TextView digits = clock.findViewById(id);
            assertTrue(app.until(() -> digits.getLineCount() == 1 && digits.getWidth() >= digits.getPaint().measureText(digits.getText().toString())));
        }
        TextView feed = app.content().getView().findViewById(R.id.hsLifeFeedView).findViewById(R.id.lifeFeedScoreItem1).findViewById(R.id.tvAmount);
        assertTrue(app.until(() -> feed.length() > 0));
        assertEquals("scored 50 points", feed.getText().toString());
        assertTrue(app.main.findViewById(R.id.headerTournamentBar).isShown());
        app.main.findViewById(R.id.tvTournament).performClick();
        assertEquals(app.server.root() + "info/rules", shadowOf(app.main).getNextStartedActivity().getDataString());

        app.content().getView().findViewById(R.id.btnPlay).performClick();
        assertTrue(app.until(() -> "SLOT_MACHINE".equals(app.content().getTag()) && app.content().getView() != null
                && ((ReelContainerView) app.content().getView().findViewById(R.id.rlReelsContainer)).getReels().size() == 5));
        TextView spins = app.content().getView().findViewById(R.id.spinCounter);
        app.content().getView().findViewById(R.id.spinButton).performClick();
        assertTrue(app.until(() -> "8".equals(spins.getText().toString())));
    }

    @Test
    public void anOperatorsNewerVersionIsSuggestedWithItsTextsAndARequiredOneSendsThePlayerToTheStore() throws Exception {
        app.server.currentVersion = "3.0";
        app.start(null);
        assertTrue(app.until(() -> AppRun.showingDialog() != null));
        PopupGeneric suggestion = (PopupGeneric) AppRun.showingDialog();
        assertEquals("Update available", ((TextView) suggestion.findViewById(R.id.txt_main)).getText().toString());
        assertEquals("Not now", suggestion.getButton3().getText().toString());
        suggestion.getButton3().performClick();
        app.step();
        assertFalse(suggestion.isShowing());
        assertEquals("UNRECOGNIZED", app.content().getTag());

        // The next start: the suggestion waits a day, a newer required version does not.
        app.server.requiredVersion = "3.0";
        app.start(null);
        assertTrue(app.until(() -> AppRun.showingDialog() != null));
        PopupGeneric forced = (PopupGeneric) AppRun.showingDialog();
        assertEquals("Update required", ((TextView) forced.findViewById(R.id.txt_main)).getText().toString());
        forced.getButton1().performClick();
        app.step();
        Intent store = shadowOf(app.main).getNextStartedActivity();
        assertEquals("market://details?id=pch.apps.pchslots", store.getDataString());
        assertTrue(forced.isShowing());
    }

    @Test
    public void withTheMidTierBrokenTheStartMeetsItsFailureAsTheSplashHandlesIt() throws Exception {
        // QA tools' Break Mid Tier, stored before this start
        new AppPrefImpl(RuntimeEnvironment.getApplication()).setBreakMidTier(true);
        app.start(null);
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(),
                "Please check your internet connection and try again.") != null));
        assertEquals(0, app.server.hits("midtier/game/load") + app.server.hits("midtier2/authserver/getaccesstoken"));
    }

    @Test
    public void aLinkTheLauncherTakesWhileItWaitsIsTheOneItHandsOnToTheMainScreen() throws Exception {
        ActivityController<BlankLaunchingActivity> launching = Robolectric.buildActivity(BlankLaunchingActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        Uri link = Uri.parse("https://support.slots.example/promo?promo-key=VERIFY");
        launching.newIntent(new Intent(Intent.ACTION_VIEW, link));

        launching.get().proceedToNextInitStep();
        assertEquals(link, shadowOf(launching.get()).getNextStartedActivity().getData());
        launching.pause().stop().destroy();
    }
}
