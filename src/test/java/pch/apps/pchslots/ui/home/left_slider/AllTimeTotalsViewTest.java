/*
 * Calls setup on an AllTimeTotalsView with a score and a one-entry top list. It then reads the
 * score text and the top list's ScoresRVAdapter, binding one real row and one padding row to check
 * their text.
 */
package pch.apps.pchslots.ui.home.left_slider;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.slotcommons.component.ScoreboardItem;
import pch.apps.pchslots.R;

/** The home slider's all-time board: the user's score, and a top list padded to five rows. */
@RunWith(RobolectricTestRunner.class)
public class AllTimeTotalsViewTest {

    @Test
    public void setupShowsScoreAndNumbersThePaddedList() {
        AllTimeTotalsView view = new AllTimeTotalsView(RuntimeEnvironment.getApplication());
        // One real entry against a list of MAX_LIST_ITEMS rows leaves every position from 1 onward
        // to be padded.
        view.setup(true, "12,500", Collections.singletonList(new ScoreboardItem("Alexandrina", "90,000")));

        assertEquals("12,500", ((TextView) view.findViewById(R.id.tvCurrentScore)).getText().toString());
        ScoresRVAdapter adapter = (ScoresRVAdapter) ((RecyclerView) view.findViewById(R.id.rvTopList)).getAdapter();
        // The count is the fixed maximum, not the number of entries given.
        assertEquals(ScoresRVAdapter.MAX_LIST_ITEMS, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ScoresRVAdapter.ScoresViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        ScoresRVAdapter.ScoresViewHolder padding = adapter.onCreateViewHolder(parent, 0);
        // Index 4 lies past the single entry, so this binds a padding row.
        adapter.onBindViewHolder(padding, 4);
        assertEquals("90,000", ((TextView) first.itemView.findViewById(R.id.tvScore)).getText().toString());
        // a padding row gets no rank number
        assertEquals("", ((TextView) padding.itemView.findViewById(R.id.tvUsername)).getText().toString());
        // The rank, starting at 1, leads the username text; only its first character is checked.
        assertEquals('1', ((TextView) first.itemView.findViewById(R.id.tvUsername)).getText().charAt(0));
    }
}
