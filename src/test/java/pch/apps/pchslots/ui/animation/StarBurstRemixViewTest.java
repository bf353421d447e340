/*
 * Builds two starburst views that share one counter, stops one right after starting it, then runs
 * the main looper three seconds ahead. The listeners add 1 and 10, so the total tells which burst
 * completed and how often.
 */
package pch.apps.pchslots.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-bar entry flow ends when the entry starburst completes; a starburst stopped by
 * finish() completes nothing, so no late submit follows.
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
        // Three seconds of looper time is taken as enough for the played burst to end. A total of
        // 11 would mean the stopped one completed too, and 2 would mean a double completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, completed[0]);
    }
}
