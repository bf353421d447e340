/*
 * Checks that a GameTrackerView in a Robolectric activity shows the icons it is given after an
 * empty layout, then none once given an empty list. Each step idles the main looper before the
 * adapter's item count is read. Picasso is registered before the view exists, and teardown clears
 * its static singleton.
 */
package pch.apps.pchslots.ui.common.left_slider.round.game_tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The slider's game tracker: icons that come after it was laid out empty fill it, and icons emptied
 * once it is set up leave it empty.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTrackerViewTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        // Picasso's singleton outlives the test: it goes with it.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // get(null) reads the field because it is static.
        Picasso picasso = (Picasso) singleton.get(null);
        // Cleared before shutdown, since Picasso refuses to shut down its current singleton.
        singleton.set(null, null);
        if (picasso != null) picasso.shutdown();
    }

    @Test
    public void iconsAfterAnEmptyLayoutFillTheTrackerAndEmptiedIconsLeaveItEmpty() {
        // Registered first, so Picasso has a context when the tracker loads icons.
        Robolectric.setupContentProvider(PicassoProvider.class, "pch.apps.pchslots.com.squareup.picasso");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameTrackerView tracker = new GameTrackerView(activity, null);
        activity.setContentView(tracker);
        // Lets the empty layout pass run before any icons arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tracker.setIcons(Arrays.asList("file:///round1.png", "file:///round2.png", "file:///round3.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, tracker.mTracker.getAdapter().getItemCount());

        // Emptying after setup must bring the count from 3 to 0.
        tracker.setIcons(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, tracker.mTracker.getAdapter().getItemCount());
    }
}
