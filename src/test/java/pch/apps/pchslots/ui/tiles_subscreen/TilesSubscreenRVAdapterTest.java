/*
 * Binds a tiles adapter for three path names, two found in the content map and one not, with one
 * holder per position created in a bare FrameLayout. It then checks the playable tile's button
 * text and background colour, which button clicks reach the play listener, and how the unknown
 * path is shown.
 */
package pch.apps.pchslots.ui.tiles_subscreen;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;

/** Each path of the screen is a tile styled by its content path; only a playable tile's button starts it. */
@RunWith(RobolectricTestRunner.class)
public class TilesSubscreenRVAdapterTest {

    @Test
    public void tilesFollowTheirContentPathsAndOnlyPlayableOnesStart() {
        // setSingletonInstance throws IllegalStateException once a Picasso singleton exists, so
        // the catch lets this test run after another that installed one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // another test of this JVM set it
        }
        Content playable = new Content();
        playable.set_name("REWARDED_TOKENS");
        // Only this status-1 tile is expected to start; RULES, with status 3 and its own button
        // text, is clicked below and must not.
        playable.set_status(1);
        playable.set_pch_app_background_color("#00695C");
        playable.set_pch_app_button_button_text("Go");
        Content completed = new Content();
        completed.set_name("RULES");
        completed.set_status(3);
        completed.set_pch_app_button_button_text("Done");
        java.util.Map<String, Content> contents = new java.util.HashMap<>();
        contents.put("REWARDED_TOKENS", playable);
        contents.put("RULES", completed);

        TilesSubscreenRVAdapter adapter = new TilesSubscreenRVAdapter(
                Arrays.asList("REWARDED_TOKENS", "RULES", "UNKNOWN"), contents, "http://127.0.0.1/assets/");
        List<Integer> started = new ArrayList<>();
        // The listener records the adapter position of each start.
        adapter.setPlayButtonListener((view, position) -> started.add(position));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TilesSubscreenRVAdapter.ViewHolder[] tiles = new TilesSubscreenRVAdapter.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // The same view type 0 is used for every tile.
            tiles[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(tiles[i], i);
        }

        assertEquals("Go", tiles[0].tvEntry.getText().toString());
        assertEquals(Color.parseColor("#00695C"), ((ColorDrawable) tiles[0].rlHorizontalTile.getBackground()).getColor());
        tiles[0].rlActionBtn.performClick();
        // The RULES click must add nothing, leaving only position 0 in the list.
        tiles[1].rlActionBtn.performClick();
        assertEquals(Collections.singletonList(0), started);
        // a path the app load does not know shows its name and no button
        assertEquals("UNKNOWN", tiles[2].pathNameTV.getText().toString());
        assertEquals(View.GONE, tiles[2].rlActionBtn.getVisibility());
    }
}
