/*
 * Drives the ClockCountdown widget on Robolectric's paused main looper, advancing virtual time so
 * the scheduled ticks run at once. config() builds the configuration that supplies the duration,
 * the notification marks in seconds and the single listener. That listener fills notified and
 * finished, so the tests can check which marks fired and when the timer ended. The shown time is
 * read back as HH:MM:SS from the three TextViews.
 */
package pch.apps.libraries.ui.widgets.clock_countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.ui.R;

@RunWith(RobolectricTestRunner.class)
public class ClockCountdownTest {

    /**
     * Seconds passed to onNotification, in firing order; finished counts onTimerFinished calls
     * from the same listener.
     */
    private final List<Long> notified = new ArrayList<>();
    private int finished;

    private final ClockCountdown.OnClockTimerListener listener = new ClockCountdown.OnClockTimerListener() {
        @Override public void onNotification(long secs) { notified.add(secs); }
        @Override public void onTimerFinished() { finished++; }
        @Override public void onParentHolderSet(RecyclerView.ViewHolder holder) { }
    };

    /**
     * Only the duration, listener and marks vary per test; everything else is inherited from
     * SimpleClockCountdownConfiguration.
     */
    private ClockCountDownConfiguration config(final long millis, final List<Integer> notifications) {
        return new SimpleClockCountdownConfiguration() {
            @Override public long duration() { return millis; }
            @Override public ClockCountdown.OnClockTimerListener timerListener() { return listener; }
            @Override public List<Integer> getNotifications() { return notifications; }
        };
    }

    private static String shown(ClockCountdown clock) {
        return text(clock, R.id.tvHours) + ":" + text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds);
    }

    private static String text(ClockCountdown clock, int id) {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }

    @Test
    public void countsDownToZeroFiringEachReachableNotificationOnce() {
        ClockCountdown clock = new ClockCountdown(RuntimeEnvironment.getApplication(), null);
        // 1 h 2 min 5 s; the 9999 s mark lies before the start and is never reported
        clock.setConfiguration(config(3_725_000L, Arrays.asList(60, 9999, 3700)));
        // idle() runs only the tasks already due, so the starting time shows before any virtual
        // time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:05", shown(clock));

        // 3725 s minus 3665 s leaves 60 s. On the way the 3700 s mark fires first, then the 60 s
        // mark right at the end of this advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3665));
        assertEquals("00:01:00", shown(clock));
        assertEquals(Arrays.asList(3700L, 60L), notified);
        assertEquals(0, finished);

        // 61 more seconds run past zero. The clock stops at zeros, reports finished once and fires
        // no further marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00:00", shown(clock));
        assertEquals(1, finished);
        assertEquals(2, notified.size());
    }

    @Test
    public void nonPositiveDurationShowsZerosWithoutFinishing() {
        ClockCountdown clock = new ClockCountdown(RuntimeEnvironment.getApplication(), null);
        // With single-digit minutes the minute field loses its leading zero: 247000 ms splits into
        // 0 h, 4 min, 7 s and shows as 00:4:07.
        clock.setMinutesSingleDigit(true);
        clock.showTime(clock.splitTimeMillis(4 * 60_000L + 7_000L));
        assertEquals("00:4:07", shown(clock));

        // A zero duration with null marks resets the display to zeros and never calls
        // onTimerFinished, even after five seconds.
        clock.setConfiguration(config(0L, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:0:00", shown(clock));
        assertEquals(0, finished);
        // A negative millis value splits into an empty result rather than negative parts.
        assertTrue(clock.splitTimeMillis(-1L).isEmpty());
    }
}
