/*
 * Registers one receiver per time event, schedules a real alarm through AlarmScheduler for the
 * midnight event only, fires that alarm by hand, and counts how often each observer's callback
 * ran. The register helper wires both observers the same way. Their only difference is the action
 * that AlarmScheduler.buildAction derives from each event's name. The counts of 1 and 0 show that
 * the broadcast matched one filter and not the other.
 */
package pch.apps.pchslots.services.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import pch.apps.libraries.utils.time.MyTrueTime;

/** A scheduled alarm reaches the receiver of its own event, and through it the observer. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsBroadcastReceiverTest {

    @Test
    public void alarmOfAnEventReachesOnlyItsObserver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger midnights = new AtomicInteger(), expiries = new AtomicInteger();
        register(app, new TimeEventObserverImpl(EventsTimerManager.TimeEvent.MIDNIGHT, "test", () -> {
            midnights.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }));
        register(app, new TimeEventObserverImpl(EventsTimerManager.TimeEvent.APP_LOAD_MANAGER_EXPIRED, "test", () -> {
            expiries.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }));

        new AlarmScheduler(EventsTimerManager.TimeEvent.MIDNIGHT.toString(), new MyTrueTime()).scheduleAlarm(app, 60_000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The shadow alarm manager only records alarms, so the test sends the pending intent
        // itself. Idling the main looper then delivers the broadcast to the registered receivers;
        // without that step both counters would stay at 0.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        assertEquals(1, midnights.get());
        assertEquals(0, expiries.get());
    }

    /** As TimerService registers its receivers: one per event, telling that event's observers. */
    private static void register(Context context, EventsTimerManager.TimeEventObserver observer) {
        String action = observer.getTimeEvent().toString();
        // The receiver calls the observer with null, so the observer must not depend on the
        // argument of onTimeEvent.
        AlarmsBroadcastReceiver receiver = new AlarmsBroadcastReceiver(action, () -> observer.onTimeEvent(null));
        context.registerReceiver(receiver, new IntentFilter(AlarmScheduler.buildAction(action)), Context.RECEIVER_NOT_EXPORTED);
    }
}
