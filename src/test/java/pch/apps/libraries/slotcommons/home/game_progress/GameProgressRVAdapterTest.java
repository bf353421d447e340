/*
 * Checks how the game progress adapter draws each round's tile and where it shows the prize. The
 * tile helper binds a fresh holder for one position and turns the visibility of its views into a
 * word. That word is "current", "done" or "pending", plus "+prize" when the prize indicator shows.
 */
package pch.apps.libraries.slotcommons.home.game_progress;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.slotcommons.R;

@RunWith(RobolectricTestRunner.class)
public class GameProgressRVAdapterTest {

    /** "done", "current" or "pending", plus "+prize" when the prize shows. */
    private static String tile(GameProgressRVAdapter adapter, int position) {
        // A bare FrameLayout is a sufficient parent, and view type 0 is passed for every tile.
        GameProgressViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        View v = holder.itemView;
        // The current container is checked first, so a current tile reads "current" even if its
        // complete icon were visible.
        String state = v.findViewById(R.id.currentContainer).getVisibility() == View.VISIBLE ? "current"
                : v.findViewById(R.id.ivRegularComplete).getVisibility() == View.VISIBLE ? "done" : "pending";
        return v.findViewById(R.id.prizeIndicator).getVisibility() == View.VISIBLE ? state + "+prize" : state;
    }

    @Test
    public void tilesBeforeTheFirstUncompletedRoundAreDoneAndItIsCurrent() {
        // The adapter has 5 items and round 2 as the first uncompleted one; the assertions below
        // depend on only these two values.
        GameProgressRVAdapter adapter = new GameProgressRVAdapter(5, 2, true, true, 500);
        assertEquals(5, adapter.getItemCount());
        assertEquals("done", tile(adapter, 1));
        assertEquals("current", tile(adapter, 2));
        assertEquals("pending", tile(adapter, 3));

        // the prize shows only on the first tile while it is current on a first run
        adapter.setFirstUncompletedRound(0, true);
        assertEquals("current+prize", tile(adapter, 0));
        // With the flag false, the same current first tile shows no prize.
        adapter.setFirstUncompletedRound(0, false);
        assertEquals("current", tile(adapter, 0));

        GameProgressViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Every created holder's item view gets a fixed width of 100.
        assertEquals(100, holder.itemView.getLayoutParams().width);
    }
}
