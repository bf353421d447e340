package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric;
import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView;
import pch.apps.pchslots.ui.toolbar.LevelIcon;

/**
 * The start as a user runs it: the launcher, through the app's own graph, hands over to the main
 * screen (J01), whose splash initialises the app against the server (J02) and shows a new user the
 * guest screen (J20) and a returning player HOME (J18) with the level in the toolbar (J36), from which
 * Play opens the slot machine (J19) for a spin; the version check after the splash (J03); a start with QA's
 * Break Mid Tier (J51).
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
    public void aReturningPlayerGetsHomeWithTheLevelInTheToolbarAndPlayOpensTheSlotMachine() throws Exception {
        app.signedIn().start(null);
        assertEquals("HOME", app.content().getTag());
        assertTrue(app.until(() -> app.content().getView() != null
                && app.content().getView().findViewById(R.id.clContainer).getVisibility() == View.VISIBLE));
        for (int i = 0; i < 40; i++) app.step();
        assertNull(AppRun.showingDialog());
        ImageView level = (ImageView) ((ViewGroup) AppRun.find(app.main.getWindow().getDecorView(), LevelIcon.class)).getChildAt(0);
        assertEquals(R.drawable.user_level_gold, shadowOf(level.getDrawable()).getCreatedFromResId());

        app.content().getView().findViewById(R.id.btnPlay).performClick();
        assertTrue(app.until(() -> "SLOT_MACHINE".equals(app.content().getTag()) && app.content().getView() != null
                && ((ReelContainerView) app.content().getView().findViewById(R.id.rlReelsContainer)).getReels().size() == 5));
        TextView spins = app.content().getView().findViewById(R.id.spinCounter);
        app.content().getView().findViewById(R.id.spinButton).performClick();
        assertTrue(app.until(() -> "9".equals(spins.getText().toString())));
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
}
