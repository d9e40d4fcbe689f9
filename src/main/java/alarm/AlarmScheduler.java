/*
 * Schedules and cancels wake-up alarms that deliver a broadcast to ErosAlarmReceiver, through one
 * shared instance bound to the application context. Each alarm is identified by its request code:
 * scheduling again with the same code replaces the earlier alarm, and cancelAlarm with that code
 * removes it. scheduleAlarm picks the AlarmManager call by the running API level. On Android 12
 * and later it first checks the exact-alarm permission.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import build.FlagUtils;
import com.calnoto.foreign.other.widget.alarmreceiver.ErosAlarmReceiver;

public class AlarmScheduler {
    private Context context;
    private AlarmManager alarmManager;
    /**
     * Created lazily on the first getInstance call and then reused, so the context passed on later
     * calls is ignored.
     */
    private static AlarmScheduler instance;

    private AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's stops this long-lived
            // instance from holding on to an activity.
            instance = new AlarmScheduler(context.getApplicationContext());
        }

        return instance;
    }

    private void openExactAlarmSettings() {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri);
        // The stored context is not an activity, and Android needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * AlarmManager matches alarms by an equal intent and request code, so rebuilding the same
     * receiver intent with the same code targets the alarm that scheduleAlarm set for that code.
     */
    public void cancelAlarm(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ErosAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, FlagUtils.getImmutableFlag());
        alarmManager.cancel(pendingIntent);
    }

    /**
     * alarmTime is wall-clock milliseconds since the epoch, because every branch uses RTC_WAKEUP
     * or the alarm-clock API.
     */
    public void scheduleAlarm(int requestCode, long alarmTime) {
        Intent intent = new Intent();
        intent.setClass(context, ErosAlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this request code, so a second
        // call with the same code moves the alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | FlagUtils.getImmutableFlag());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without the permission, the user is sent to the system settings screen and no
                // alarm is set, so the caller must schedule again once access is granted.
                if (!alarmManager.canScheduleExactAlarms()) {
                    openExactAlarmSettings();
                    return;
                }
            }
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 the alarm is registered as an alarm clock, and the same
            // PendingIntent is also passed as the clock's show intent.
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            // Before KitKat, set already delivered at the exact time, so no exact variant is
            // needed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }
}
