package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import pch.apps.pchslots.R;
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType;
import rx.Subscription;
import stubs.server.GameServer;

/**
 * From the start as a user runs it: a promo link tapped while the app is open (J46) and the hamburger
 * menu's Sweepstakes, its full-screen offer (J32), the entry (J33) and the token bonus (J34), and its
 * Free tokens with no ad to show (J43, J44); a test account's menu and its Ads Wall (the tiles screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoAndMenuPathsTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void aPromoLinkOpensItsSweepstakesWallAnUnknownKeyIsTurnedDownQuietlyAndNoKeyIsNotAvailable() throws Exception {
        app.start(null);
        app.open(Uri.parse("https://promo.slots.example/promo?promo-key=SWEEPS"));
        assertTrue(app.until(() -> "SWEEPS_WALL".equals(app.content().getTag())));

        app.open(Uri.parse("https://promo.slots.example/promo?promo-key=NOSUCHKEY"));
        assertTrue(app.until(() -> app.server.hits("promo/check-promo") == 2));
        for (int i = 0; i < 40; i++) app.step();
        assertEquals("UNRECOGNIZED", app.content().getTag());
        assertNull(AppRun.showingDialog());

        app.open(Uri.parse("https://promo.slots.example/promo"));
        assertTrue(app.until(() -> AppRun.showingDialog() != null
                && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(), "This promotion is not available.") != null));
    }

    @Test
    public void theMenusSweepstakesOpensTheOfferWhoseEnterButtonEntersThePlayerAndPaysTheBonus() throws Exception {
        app.signedIn().start(null);
        app.menu("Sweepstakes");
        assertTrue(app.until(() -> "FULL_SCREEN_SWEEP_TAG".equals(app.content().getTag()) && app.content().getView() != null
                && app.content().getView().findViewById(R.id.btnAction).hasOnClickListeners()));

        app.content().getView().findViewById(R.id.btnAction).performClick();
        Intent[] entry = {null};
        assertTrue(app.until(() -> {
            Intent next = shadowOf(app.main).getNextStartedActivity();
            if (next != null && ProcessingAnimationActivity.class.getName().equals(next.getComponent().getClassName())) entry[0] = next;
            return entry[0] != null;
        }));
        ActivityController<ProcessingAnimationActivity> animation = Robolectric.buildActivity(ProcessingAnimationActivity.class, entry[0]).setup();
        assertTrue(app.until(() -> animation.get().isFinishing()));
        assertEquals(1, app.server.hits("api/game/start"));
        app.controller.pause();
        shadowOf(app.main).receiveResult(entry[0], shadowOf(animation.get()).getResultCode(), shadowOf(animation.get()).getResultIntent());
        app.controller.resume();

        // the token bonus, then the path's last step: its pop-up
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.text(AppRun.showingDialog().getWindow().getDecorView(), "You're entered!") != null));
        assertEquals(1, app.server.hits("api/game/scoresubmit"));
    }

    @Test
    public void theMenusFreeTokensWithNoAdFromMaxFallsOverDownTheWaterfallToTheInterstitialsWithoutACrash() throws Exception {
        app.signedIn().start(null);
        List<AdType> failed = new ArrayList<>();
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

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTestAccountsMenuHasTheAdsWallWhoseTileRunsItsPathAndAnotherAccountsMenuHasNone() throws Exception {
        app.signedIn().start(null);
        assertTrue(app.until(() -> app.menuHas("Free tokens")));
        assertFalse(app.menuHas("Ads Wall"));

        app.signedIn("tester@example.com", GameServer.PLAYER_PASSWORD).start(null);
        app.menu("Ads Wall");
        // the tiles of the app load's ADS screen: the third, the official rules, opens them in the web pop-up
        View[] go = {null};
        assertTrue(app.until(() -> {
            if (!"ADS_WALL".equals(app.content().getTag()) || app.content().getView() == null) return false;
            RecyclerView.ViewHolder tile = ((RecyclerView) app.content().getView().findViewById(R.id.tilesList)).findViewHolderForAdapterPosition(2);
            go[0] = tile == null ? null : tile.itemView.findViewById(R.id.rl_action_btn);
            return go[0] != null && go[0].isShown() && go[0].getWidth() > 0 && go[0].getHeight() > 0;
        }));
        go[0].performClick();
        assertTrue(app.until(() -> AppRun.showingDialog() != null && AppRun.showingDialog().findViewById(R.id.webView) != null));
        assertEquals(app.server.root() + "info/rules", shadowOf((WebView) AppRun.showingDialog().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
