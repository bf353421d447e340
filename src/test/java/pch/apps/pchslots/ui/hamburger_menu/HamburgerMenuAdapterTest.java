/*
 * Builds a HamburgerMenuAdapter from a config with a header and two items, plus an item listener
 * and a sound row. It then drives the adapter as RecyclerView would: it gets the view type for a
 * position, creates a holder for that type, binds it, and reads or clicks the bound views.
 * Positions run header 0, items 1 and 2, sound 3.
 */
package pch.apps.pchslots.ui.hamburger_menu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import pch.apps.pchslots.R;
import pch.apps.pchslots.mvp.model.use_cases.menu.MenuConfigImpl;
import pch.apps.pchslots.mvp.model.use_cases.menu.MenuHeaderImpl;
import pch.apps.pchslots.mvp.model.use_cases.menu.MenuItemImpl;

/** The menu lists the header, the configured items and the sound row, and routes each tap. */
@RunWith(RobolectricTestRunner.class)
public class HamburgerMenuAdapterTest {

    @Test
    public void rowsFollowTheConfigAndTapsReachTheirListeners() {
        List<Integer> clicked = new ArrayList<>();
        // This is an array because the lambda may only capture an effectively final local, yet it
        // must still bump the count.
        int[] soundToggles = {0};
        HamburgerMenuAdapter adapter = new HamburgerMenuAdapter.Builder(new MenuConfigImpl(
                new MenuHeaderImpl(false, "", "", "2.1.1"),
                Arrays.asList(new MenuItemImpl(7, "Play slots", false, false), new MenuItemImpl(8, "Sweepstakes", false, false)),
                false))
                .setItemClickListener(id -> { clicked.add(id); return Unit.INSTANCE; })
                .enableSoundMenuItem("Sound", true, () -> { soundToggles[0]++; return Unit.INSTANCE; })
                .build();

        // header + two items + sound
        assertEquals(4, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("Sign In", ((TextView) header.itemView.findViewById(R.id.btnSign)).getText().toString());
        // The header's version string "2.1.1" comes back prefixed as "v2.1.1".
        assertEquals("v2.1.1", ((TextView) header.itemView.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(View.GONE, header.itemView.findViewById(R.id.tvUserName).getVisibility());

        // Position 2 is the second configured item, id 8, "Sweepstakes".
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(second, 2);
        assertEquals("Sweepstakes", ((TextView) second.itemView.findViewById(R.id.menu_item_label_2)).getText().toString());
        // An item row carries a sound_indicator view too, and it is kept invisible rather than
        // gone.
        assertEquals(View.INVISIBLE, second.itemView.findViewById(R.id.sound_indicator).getVisibility());
        second.itemView.performClick();
        assertEquals(Arrays.asList(8), clicked);

        RecyclerView.ViewHolder sound = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        // The sound state is set before binding, so the bound indicator takes the off icon.
        adapter.toggleSound(false);
        adapter.onBindViewHolder(sound, 3);
        ImageView indicator = sound.itemView.findViewById(R.id.sound_indicator);
        assertEquals(R.drawable.ic_volume_off, Shadows.shadowOf(indicator.getDrawable()).getCreatedFromResId());
        sound.itemView.performClick();
        assertEquals(1, soundToggles[0]);
        // The sound tap reached only its own listener: one toggle, and the item list still holds
        // only 8.
        assertEquals(Arrays.asList(8), clicked);
    }
}
