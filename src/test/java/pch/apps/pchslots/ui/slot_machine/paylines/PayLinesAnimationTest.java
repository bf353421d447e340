/*
 * Lays out three Reels 200 pixels apart in a 600 by 300 activity root and runs a PayLinesAnimation
 * over them for rows 0, 2 and 1 in red. It checks the lines built and the symbols pulsed, then
 * that the vanish clears every line and fires the listener once. The reel resources return no
 * sprites and the sound player reports sound off, so only layout and timing matter.
 */
package pch.apps.pchslots.ui.slot_machine.paylines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;
import pch.apps.libraries.ui.widgets.sound.SoundPlayerController;
import pch.apps.pchslots.ui.slot_machine.ReelElementManager;
import pch.apps.pchslots.ui.slot_machine.SlotMachineResources;
import pch.apps.pchslots.ui.slot_machine.reels.Reel;

@RunWith(RobolectricTestRunner.class)
public class PayLinesAnimationTest {

    /** A winning line frames one symbol per reel in its row and draws the line through them. */
    @Test
    public void drawsTheWinningLineThroughTheFramedSymbolsThenVanishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(600, 300));
        SlotMachineResources resources = new SlotMachineResources() {
            @Override public android.graphics.Bitmap getSprite(String name) { return null; }
            @Override public List<String> getListOfSpriteNames() { return new ArrayList<>(); }
            @Override public android.graphics.Bitmap getSpriteAt(int x, int y) { return null; }
        };
        List<Reel> reels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Reel reel = new Reel(activity, resources, Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), 100, 100);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 300);
            // Reel i spans x = 200i to 200i + 100, so its centre sits at 200i + 50: 50, 250 and
            // 450.
            lp.leftMargin = i * 200;
            root.addView(reel, lp);
            reels.add(reel);
        }
        List<String> pulsed = new ArrayList<>();
        ReelElementManager manager = new ReelElementManager() {
            @Override public List<Reel> getReels() { return reels; }
            // Each pulse is recorded as reel:row and is matched below against the winning rows.
            @Override public void scaleUpSymbol(int reelIndex, int rowIndex, long duration) { pulsed.add(reelIndex + ":" + rowIndex); }
        };
        SoundPlayer player = new SoundPlayer(activity, new SoundPlayerController() {
            @Override public boolean isSoundEnabled() { return false; }
            @Override public void setSoundEnabled(boolean enabled) { }
        });
        // Idling runs the layout pass that places the reels, whose positions the line endpoints
        // below reflect.
        shadowOf(Looper.getMainLooper()).idle();

        PayLinesAnimation animation = new PayLinesAnimation(activity, player);
        root.addView(animation);
        int[] finished = {0};
        animation.addAnimationListener(() -> finished[0]++);
        // Rows 0, 2 and 1 give one row per reel in reel order; the colour string is expected to
        // parse to Color.RED.
        animation.setUp(manager, delay -> { }, Arrays.asList(0, 2, 1), "0xFF0000");
        animation.runAnimation();
        // Two seconds of looper time let the line drawing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        PayLines lines = animation.payLines;
        // Three reels yield four lines here, each non-null and red.
        assertEquals(4, lines.lines.length);
        for (PayLine line : lines.lines) {
            assertNotNull(line);
            assertEquals(Color.RED, line.paint.getColor());
        }
        // With row r centred at 100r + 50, reel 0 row 0 centres at (50, 50), reel 1 row 2 at (250,
        // 250), and reel 2 row 1 at (450, 150).
        assertEquals(new Point(50, 50), lines.lines[0].start);
        assertEquals(new Point(250, 250), lines.lines[1].end);
        assertEquals(new Point(450, 150), lines.lines[3].end);
        assertTrue(pulsed.containsAll(Arrays.asList("0:0", "1:2", "2:1")));

        animation.playVanishAnimation();
        // A further second lets the vanish finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (PayLine line : lines.lines) {
            assertNull(line);
        }
        // The listener fired exactly once, at the end.
        assertEquals(1, finished[0]);
    }
}
