package jobs.e;

import jobs.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.calnoto.foreign.wrist.service.InterceptService;
import com.calnoto.foreign.wrist.service.NotificationCollectorMonitorService;
import com.dravanex.wrist.model.WristMsg;

import org.junit.Test;
import org.robolectric.Robolectric;


import app.ble.WristService;
import database.DbHelper;
import jobs.JobTest;
import prefs.PreferenceHelper;
import scale.model.BodyRecord;

/** Smart reminders: the monitor rebinds the notification listener; a posted message goes to the band. */
public class SmartReminderJobTest extends JobTest {

    @Test
    public void monitorRebindsTheListener() {
        NotificationCollectorMonitorService monitor = Robolectric.setupService(NotificationCollectorMonitorService.class);
        PackageManager pm = app.getPackageManager();
        ComponentName listener = new ComponentName(app, InterceptService.class);
        pm.setComponentEnabledSetting(listener, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(monitor, "onHandleWork",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class,
                        new Intent("com.torravel.foreign.wrist.service.action_notification_sync")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(listener));
    }

    @Test
    public void aFreshWeChatMessageIsSentToTheBandOnlyWithRemindersOn() {
        SignedIn.account(44L, 1);
        BodyRecord band = new BodyRecord();
        band.setMac("C0:11:22:33:44:55");
        band.setUserId(44L);
        band.setDeviceType(1);
        band.setUploadStatus(0);
        DbHelper.INSTANCE.getDaoSession().getTorraVelDeviceDao().insert(band);
        InterceptService service = Robolectric.setupService(InterceptService.class);
        Notification n = new Notification();
        n.when = System.currentTimeMillis();
        n.extras.putString("android.title", "Ann");
        n.extras.putString("android.text", "Lunch?");
        StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0,
                n, Process.myUserHandle(), null, n.when);

        service.onNotificationPosted(posted);
        assertEquals(null, shadowOf(app).getNextStartedService());

        PreferenceHelper.getInstance().getEditor().putBoolean("key_intelligent_reminder", true)
                .putBoolean("key_intelligent_reminder_wechat", true)
                .putInt("sp_key_other_app_notice_status", 1).commit();
        service.onNotificationPosted(posted);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2006, sent.getIntExtra("extra_wrist_cmd_type", 0));
    }
}
