package pch.apps.pchslots.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pch.apps.pchslots.R;

/**
 * The toolbar of the seeded Gold VIP player from the start: the VIP badge in the level's colour, the
 * VIP alert of a status change shown once (J40), the day's welcome tokens granted once (J41), and the
 * badge's own drop-down.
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
}
