package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView;

/**
 * The toolbar of the seeded Gold VIP player from the start: the VIP badge in the level's colour, the
 * VIP alert of a status change shown once, the day's welcome tokens granted once, and the
 * badge's own drop-down; a rewarded video's token award, whose end goes on once; on a phone, the drop-downs below
 * the nav bar, the tokens drop-down's Close tapped, Play tapped while the drop-downs come, and the machine's first Spin.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInToolbarTest {

    @Rule
    public final AppRun app = new AppRun();

    private Fragment dropDown() {
        return app.main.getSupportFragmentManager().findFragmentById(R.id.pop_up_frame);
    }

    @Test
    public void theFirstStartOfTheDayShowsTheVipAlertThenTheWelcomeTokensAndTheBadgeOpensTheVipDropDown() throws Exception {
        app.signedIn().start(null);
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_VIP".equals(dropDown().getTag())));
        assertTrue(app.until(() -> app.server.hits("api/user/vip/alertshown") == 1));

        // the VIP drop-down closes by itself; the day's welcome tokens of a Gold player follow
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_WELCOME_TOKENS".equals(dropDown().getTag())));
        assertEquals("+100 tokens", ((TextView) dropDown().getView().findViewById(R.id.valueLbl)).getText().toString());
        assertTrue(app.until(() -> dropDown() == null));

        View badge = app.main.findViewById(R.id.statusBadgeRL);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_VIP".equals(dropDown().getTag())));
        assertEquals(1, app.server.hits("api/user/vip/alertshown"));
        assertEquals(1, app.server.hits("api/rewards/user/welcometokens"));
    }

    @Test
    public void aRewardedVideosTokenAwardGoesOnOnceItClosesAndNotAgainWhenALaterDropDownCloses() throws Exception {
        app.signedIn().start(null);
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_WELCOME_TOKENS".equals(dropDown().getTag())));
        assertTrue(app.until(() -> dropDown() == null));

        int[] goneOn = {0};
        Bundle award = new Bundle();
        award.putString("TOKENS", "25");
        award.putString("USER_NAME", "Pat");
        app.main.loadRewardedVideoTokenAwardFragment(1125, award, () -> {
            goneOn[0]++;
            return Unit.INSTANCE;
        });
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD".equals(dropDown().getTag())));
        assertTrue(app.until(() -> dropDown() == null));
        assertEquals(1, goneOn[0]);

        app.main.findViewById(R.id.tokensLL).performClick();
        assertTrue(app.until(() -> dropDown() != null && "DROP_DOWN_TOKEN_STATUS".equals(dropDown().getTag()) && dropDown().getView() != null));
        dropDown().getView().findViewById(R.id.closeBtn).performClick();
        assertTrue(app.until(() -> dropDown() == null));
        assertEquals(1, goneOn[0]);
    }

    /** Where the open drop-down of that tag shows its view of that id below the nav bar; -1 while it shows it nowhere there. */
    private int belowTheBar(String tag, int id) {
        View view = dropDown() == null || !tag.equals(dropDown().getTag()) || dropDown().getView() == null ? null : dropDown().getView().findViewById(id);
        int[] at = new int[2];
        if (view != null) view.getLocationInWindow(at);
        return view != null && view.isShown() && app.belowTheBar(view) ? at[1] : -1;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneTheDropDownsOpenBelowTheNavBarAndTheTokensDropDownsCloseTakesAFinger() throws Exception {
        app.signedIn().start(null);
        assertTrue(app.until(() -> belowTheBar("DROP_DOWN_WELCOME_TOKENS", R.id.valueLbl) >= 0));
        assertTrue(app.until(() -> dropDown() == null));

        AppRun.touch(app.main.findViewById(R.id.tokensLL));
        // Close is tapped once the drop-down has come to rest: in the same place from one moment to the next
        int[] at = {-1};
        assertTrue(app.until(() -> {
            int now = belowTheBar("DROP_DOWN_TOKEN_STATUS", R.id.closeBtn), before = at[0];
            at[0] = now;
            return now >= 0 && now == before;
        }));
        AppRun.touch(dropDown().getView().findViewById(R.id.closeBtn));
        assertTrue(app.until(() -> dropDown() == null));
    }

    /** The open drop-down's scroll view, which slides it in and out, once laid out. */
    private View slider() {
        return dropDown() == null || dropDown().getView() == null ? null : dropDown().getView().findViewById(R.id.scroll_drop_down);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFingerOnPlayWhileTheVipAlertOpensClosesItAndPlayThenReachesTheMachineWhoseFirstSpinNoDropDownTakes() throws Exception {
        // A slow network: the day's welcome tokens are answered once the finger is down.
        app.server.hold("api/rewards/user/welcometokens");
        app.signedIn().start(null);
        // Half open, the VIP alert takes the finger on Play and closes; the welcome tokens, come meanwhile, replace it
        // while it still slides in, and the app goes on.
        assertTrue(app.until(() -> slider() != null && "DROP_DOWN_VIP".equals(dropDown().getTag())
                && slider().getScrollY() > slider().getHeight() / 2 && slider().getScrollY() < slider().getHeight()));
        AppRun.touch(app.content().getView().findViewById(R.id.btnPlay));
        app.server.release();
        // Short slices of the clock, so that the answer lands while the VIP alert still slides.
        for (long end = System.currentTimeMillis() + 20_000; dropDown() == null || !"DROP_DOWN_WELCOME_TOKENS".equals(dropDown().getTag()); ) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        }

        // Play again opens the machine at once; the drop-down left on HOME takes no finger there.
        AppRun.touch(app.content().getView().findViewById(R.id.btnPlay));
        assertTrue(app.until(() -> "SLOT_MACHINE".equals(app.content().getTag()) && app.content().getView() != null
                && ((ReelContainerView) app.content().getView().findViewById(R.id.rlReelsContainer)).getReels().size() == 5
                && AppRun.showingDialog() == null));
        TextView spins = app.content().getView().findViewById(R.id.spinCounter);
        AppRun.touch(app.content().getView().findViewById(R.id.spinButton));
        assertTrue(app.until(() -> "9".equals(spins.getText().toString())));
    }
}
