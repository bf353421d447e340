/*
 * Lays out a 700x400 reel container in a Robolectric activity and gives it three identical
 * ten-symbol reels through ReelBitmapTarget, using one in-memory 100x10 sprite sheet. It then
 * spins the reels and stops them at given positions. The main looper clock is advanced six seconds
 * so timed spin and stop work runs. After that it checks each reel's three visible cells, its
 * alpha and the pay-line callback count. topRowText finds a visible cell by its vertical offset
 * inside the reel.
 */
package pch.apps.pchslots.ui.slot_machine.reels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.R;
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.SizeDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition;

@RunWith(RobolectricTestRunner.class)
public class ReelContainerViewTest {

    /** After a spin each reel comes to rest with the server's stop position on its top row. */
    @Test
    public void reelsStopOnTheServerStopPositionsAndThenAskForThePayLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReelContainerView view = new ReelContainerView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view, new ViewGroup.LayoutParams(700, 400));
        // A one-element array lets the lambda count calls, since a captured local must stay
        // effectively final.
        int[] payLineRequests = {0};
        view.setPayLineManager(() -> payLineRequests[0]++);

        // Symbol ids 10 to 19 differ from their indices 0 to 9, so the "index/symbol" cell text
        // checks both.
        List<Integer> symbols = Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        HashMap<String, FrameDefinition> frames = new HashMap<>();
        for (int i = 0; i < symbols.size(); i++) {
            // The third value steps 0, 10, … 90, so the ten 10x10 frames, keyed "10.png" to
            // "19.png", match the ten 10-pixel columns of the 100x10 bitmap loaded below.
            SizeDefinition size = new SizeDefinition(10, 10, (double) (i * 10), 0.0);
            frames.put(symbols.get(i) + ".png", new FrameDefinition(symbols.get(i) + ".png", size, size, false, size, false, size));
        }
        List<ReelDefinition> reels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ReelDefinition reel = new ReelDefinition();
            reel.setSymbols(symbols);
            reels.add(reel);
        }
        // onBitmapLoaded is called directly with a blank bitmap, so no image is fetched through
        // Picasso.
        new ReelBitmapTarget(view, reels, new Point(700, 400), frames, new Point(700, 400))
                .onBitmapLoaded(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.MEMORY);
        shadowOf(Looper.getMainLooper()).idle();

        view.startSpinning();
        List<Integer> stops = Arrays.asList(2, 9, 0);
        view.updateAndStopReels(reels, stops, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(3, view.getReels().size());
        for (int i = 0; i < 3; i++) {
            Reel reel = view.getReels().get(i);
            ViewGroup inner = (ViewGroup) reel.getChildAt(0);
            int stop = stops.get(i);
            for (int row = 0; row < 3; row++) {
                // Visible rows wrap around the strip: stop 9 gives indices 9, 0 and 1, so the
                // texts are "9/19", "0/10" and "1/11".
                int index = (stop + row) % symbols.size();
                assertEquals("reel " + i + " row " + row, index + "/" + symbols.get(index), topRowText(inner, row * reel.getHeight() / 3));
            }
            assertEquals(1f, reel.getAlpha(), 0f);
        }
        // Exactly one request for all three reels, not one per reel.
        assertEquals(1, payLineRequests[0]);
    }

    /** The text of the cell that lies at the given offset below the reel window's top. */
    private static String topRowText(ViewGroup inner, int offset) {
        // A cell's place in the window is the strip's y plus the cell's own y, rounded to compare
        // with the whole-pixel offset. The "none at <offset>" result makes a failed assert show
        // which row had no cell.
        for (int c = 0; c < inner.getChildCount(); c++) {
            ViewGroup cell = (ViewGroup) inner.getChildAt(c);
            if (Math.round(inner.getY() + cell.getY()) == offset) {
                return ((TextView) cell.findViewById(R.id.reel_cell_text)).getText().toString();
            }
        }
        return "none at " + offset;
    }
}
