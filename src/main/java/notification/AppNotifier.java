/*
 * Wraps a Context to post one high-priority notification that opens the main activity when tapped.
 * showNotification builds a launcher-style intent and its PendingIntent. On Android O and later it
 * creates channel "channel_1" and uses the framework builder tied to that channel; on earlier
 * versions it uses NotificationCompat with no channel. Every call posts under id 1, so a new
 * notification replaces the last one. The NotificationManager is fetched on first use and cached.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import build.FlagUtils;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.dravanex.calnoto.R;

public class AppNotifier extends ContextWrapper {
    private NotificationManager notificationManager;

    public AppNotifier(Context base) {
        super(base);
    }

    /**
     * The system service is fetched once and reused by createChannel and showNotification.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        String appname = getString(R.string.app_name);
        String channelName = "channel_name_1";
        NotificationChannel notificationChannel = new NotificationChannel("channel_1", channelName, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription(appname);

        getNotificationManager().createNotificationChannel(notificationChannel);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildNotification(String title, String content, String ticker){
        // On O and later the channel's importance governs how the notification is shown;
        // setPriority matters only for the compat path.
        return new Notification.Builder(getApplicationContext(), "channel_1")
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(getApplicationInfo().icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder buildCompatNotification(String title, String content, String ticker){
        return new NotificationCompat
                .Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setSmallIcon(getApplicationInfo().icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
    }

    public Notification showNotification(String titile, String content, String ticker){
        // ACTION_MAIN with the launcher category and RESET_TASK_IF_NEEDED makes a tap bring the
        // app forward the way the launcher icon does. NEW_TASK is needed because the activity is
        // started from outside an activity.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, ErosMainActivity.class));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with the same intent each time, so repeated calls resolve to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, FlagUtils.getImmutableFlag());
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            Notification.Builder builder = buildNotification(titile, content, ticker);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = buildCompatNotification(titile, content, ticker);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }
        // The fixed id 1 replaces any notification posted earlier by this class.
        getNotificationManager().notify(1, notification);
        return notification;
    }
}
