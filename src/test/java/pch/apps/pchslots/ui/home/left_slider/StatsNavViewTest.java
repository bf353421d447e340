/*
 * Builds a StatsNavView inside a set-up Activity and checks the enabled state of its previous and
 * next arrows, first on the opening page and again after paging forward.
 */
package pch.apps.pchslots.ui.home.left_slider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.R;

/** The home's stats panel pages with its arrows, the previous one off on the first page and the next one off on the last. */
@RunWith(RobolectricTestRunner.class)
public class StatsNavViewTest {

    @Test
    public void arrowsFollowThePage() {
        StatsNavView nav = new StatsNavView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        View previous = nav.findViewById(R.id.btnPrevious);
        View next = nav.findViewById(R.id.btnNext);
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        // Clicks go to btnNextBg while the enabled state is read from btnNext; three clicks take
        // this panel from its first page to its last.
        for (int i = 0; i < 3; i++) nav.findViewById(R.id.btnNextBg).performClick();
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
    }
}
