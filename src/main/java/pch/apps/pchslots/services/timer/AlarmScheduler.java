/*
 * Schedules and cancels one broadcast alarm per instance, using the injected MyTrueTime clock
 * rather than the device clock to decide whether that alarm is still pending. scheduleAlarm keeps
 * the earlier of the existing and requested fire times: a sooner request cancels and replaces the
 * pending alarm, and a later one is ignored. The stored PendingIntent and alarmTime are the state
 * that cancelAlarm and isAlarmPending read.
 */
package pch.apps.pchslots.services.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import pch.apps.libraries.utils.time.MyTrueTime;

import timber.log.Timber;

public class AlarmScheduler {

    /**
     * Each tag yields its own broadcast action, so a receiver has to match this exact string to
     * get the alarm for that tag.
     */
    public static String buildAction(String tag)
    {
        return "pch.apps.pchslots.services.timer.AlarmScheduler." + tag;
    }

    // reference to store the PI for cancellation
    public PendingIntent pendingIntent;

    // fields
    public String tag;
    /**
     * Absolute fire time in milliseconds; it is zero until the first schedule, which keeps
     * isAlarmPending false.
     */
    public long alarmTime;
    public MyTrueTime trueTime;

    public AlarmScheduler(String tag, MyTrueTime trueTime) {
        this.tag = tag;
        this.trueTime = trueTime;
    }

    public void cancelAlarm(@NonNull Context context) {

        Timber.d("%s Alarm CANCEL request...", new Object[]{tag});
        if (isAlarmPending()) {
            // obtain a reference to the system AlarmManager
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (pendingIntent != null) {
                // remove PendingIntent reference
                pendingIntent.cancel();
                // inform the system about this alarm cancellation
                am.cancel(pendingIntent);
            }

            pendingIntent = null;
            Timber.d("%s Alarm CANCELED", new Object[]{tag});

        } else {
            Timber.d("No pending %s alarm was set up previously...doing nothing", new Object[]{tag});
        }
    }

    public final boolean isAlarmPending() {
        return alarmTime > trueTime.getCurrentTime().getTime();
    }

    public void scheduleAlarm(@NonNull Context context, long delayInMillis) {

        final long alarmTimeMillisTemp = trueTime.getCurrentTime().getTime() + delayInMillis;
        // Whole minutes by integer division, used only for logging: a 90 000 ms delay logs as 1
        // minute.
        final long minutesToElapse = delayInMillis / (60 * 1000);

        Timber.d("%s Alarm SCHEDULE request (%s minutes)", new Object[]{tag, minutesToElapse});

        // Example: with an alarm due in 30 minutes, a 10-minute request replaces it, while a
        // 60-minute request keeps the old one.
        if (! isAlarmPending() || alarmTime > alarmTimeMillisTemp) {

            if (isAlarmPending()) {
                Timber.d("%s Alarm already SCHEDULED but in a longer period of time (%s minutes) ... cancelling existing one", new Object[]{tag, (alarmTime - trueTime.getCurrentTime().getTime()) / (60 * 1000)});
                cancelAlarm(context);
            }

            Timber.d("%s Alarm SCHEDULED", new Object[]{tag});

            Intent intent = new Intent(buildAction(tag));

            // FLAG_IMMUTABLE only exists from API 23, so API 22 and below pass no flags.
            int mutability = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? 0 : PendingIntent.FLAG_IMMUTABLE;

            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, mutability);

            // obtain a reference to the system AlarmManager
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // set the alarm
            am.set(AlarmManager.RTC, alarmTimeMillisTemp, pendingIntent);
            // Recorded only after the system alarm is set, so isAlarmPending now reports the new
            // time.
            alarmTime = alarmTimeMillisTemp;
        } else {
            Timber.d("%s Alarm already SCHEDULED but in a shorter period of time (%s minutes). Keeping with previous schedule", new Object[]{tag, (alarmTime - trueTime.getCurrentTime().getTime()) / (60 * 1000)});
        }
    }
}
