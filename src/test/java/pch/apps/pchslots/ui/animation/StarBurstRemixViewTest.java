package pch.apps.pchslots.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.StarView;

/**
 * The full-bar entry flow ends when the entry starburst completes; a starburst stopped by
 * finish() completes nothing, so no late submit follows. A burst set up again (as a win animation
 * does with a layout's burst) keeps its 15 stars, and a layout's burst in mode 2 shows the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class StarBurstRemixViewTest {

    @Test
    public void burstCompletesOnceAndAStoppedBurstStaysSilent() {
        int[] completed = {0};
        StarBurstRemixView played = new StarBurstRemixView(RuntimeEnvironment.getApplication(), null);
        played.completeListener = () -> completed[0]++;
        StarBurstRemixView stopped = new StarBurstRemixView(RuntimeEnvironment.getApplication(), null);
        stopped.completeListener = () -> completed[0] += 10;

        played.startAnimation(null);
        stopped.startAnimation(null);
        stopped.stopAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, completed[0]);
    }

    @Test
    public void aBurstSetUpAgainHasFifteenStars() {
        StarBurstRemixView burst = new StarBurstRemixView(RuntimeEnvironment.getApplication(), null);
        burst.setUpAnimation(1150);
        assertEquals(15, burst.getChildCount());
    }

    @Test
    public void aLayoutsBurstInModeTwoGivesItsStarsTheLogo() {
        StarBurstRemixView burst = new StarBurstRemixView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.mode, "2").build());
        assertNotNull(((StarView) burst.getChildAt(0)).mStar.getDrawable());
    }
}
