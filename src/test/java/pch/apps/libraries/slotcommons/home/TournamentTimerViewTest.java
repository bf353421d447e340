/*
 * Checks that the tournament timer calls its observer once when the countdown ends, and never
 * after it is cancelled; advancing the main looper's clock stands for real waiting.
 */
package pch.apps.libraries.slotcommons.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TournamentTimerViewTest {

    /**
     * Both countdowns count into this one field, so its value is the total number of calls so far.
     */
    private int finished;

    @Test
    public void observerIsToldWhenTheCountdownEndsUnlessCancelled() {
        TournamentTimerView timer = new TournamentTimerView(RuntimeEnvironment.getApplication(), null);
        timer.resetClockCountdown(5_000L, () -> finished++);
        // Six seconds passes the 5000 ms countdown, so the observer runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, finished);

        timer.resetClockCountdown(5_000L, () -> finished++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        timer.cancelClockCountDown();
        // The countdown is cancelled after 2 of its 5 s; 6 more seconds pass and the count stays
        // at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, finished);
    }
}
