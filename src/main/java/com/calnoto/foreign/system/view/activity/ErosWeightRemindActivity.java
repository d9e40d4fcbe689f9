/*
 * Manages three timed reminders, numbered 1 to 3, each shown as a time text and an on/off switch
 * backed by a RemindItem. ClockSettings holds the stored times and flags; the activity registers
 * itself as its ItemListView, and showItems binds the items it receives and keeps them in reminds,
 * from which remind1 to remind3 are taken. Tapping a row or turning a switch on opens a time
 * picker, and choosing a time saves the clock as enabled and schedules an alarm through
 * AlarmScheduler. Turning a switch off cancels that slot's alarm. When notifications are disabled,
 * a dialog offers to close the page or open the app's system settings.
 */
package com.calnoto.foreign.system.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import analytics.Analytics;
import alarm.AlarmScheduler;
import androidx.core.app.NotificationManagerCompat;
import app.base.BaseActivity;
import app.ble3.Logger;
import app.model.ItemListView;
import app.settings.ClockSettings;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.other.widget.datapicker.TimePicker;
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;
import notification.AppNotifier;
import remind.RemindItem;
import ui.dialog.DfuDialog;
import ui.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

public class ErosWeightRemindActivity extends BaseActivity implements ItemListView, SwitchButton.SwitchListener {

    TitleBar titleBar;
    TextView timeText1;
    TextView timeText2;
    TextView timeText3;
    SwitchButton switch1;
    SwitchButton switch2;
    SwitchButton switch3;
    /**
     * Slot texts in index order, built in initData; onTargetCheckChanged reads entry target-1, so
     * slot 1 maps to index 0.
     */
    TextView[] timeTexts = null;

    /**
     * Starts empty and is replaced by showItems; initData reads its first three entries.
     */
    List<RemindItem> reminds = new ArrayList<>();

    RemindItem remind1, remind2, remind3;

    ClockSettings remindSettings = new ClockSettings();
    AlarmScheduler reminderScheduler;
    /**
     * Read once in initData from the system setting. It decides whether the raw stored time or
     * 12-hour text with an AM/PM suffix is shown.
     */
    boolean is24Hour;
    private Dialog permissionDialog;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, ErosWeightRemindActivity.class);
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI carrying this app's name makes the details-settings action open this app's
        // own page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    void bindRemind(TextView textView, SwitchButton button, RemindItem item) {
        // A null time leaves the text as it is, and only the switch is updated.
        if (item.time != null) {
            if (is24Hour) {
                textView.setText(item.time);
            } else {
                String[] a = item.time.split(":");
                // The stored time is split on ':' and its hour part picks the suffix, e.g. "13:05"
                // gives 13 >= 12, so " PM" is appended to getClockTime's text.
                boolean isPm = Integer.parseInt(a[0]) >= 12;
                String append = isPm ? " PM" : " AM";
                textView.setText(item.getClockTime(item.time) + append);
            }
        }
        button.setChecked(item.enabled);
    }

    public void onClickOne() {
        // When slot 1 is enabled, its alarm is rescheduled from the time now on screen, converted
        // back to storage form and passed through getClockTime. The picker then opens whether or
        // not the slot is enabled.
        if (remindSettings.isClockEnabled(1)) {
            String time = timeText1.getText().toString();
            String saveTime = remind1.toStorageTime(time);
            String saveString = remindSettings.getClockTime(1, saveTime);
            long next = DateUtils.getNextTimeMillis(saveString);
            reminderScheduler.scheduleAlarm(1, next);
        }
        showTimePicker(remind1, 1);
    }

    public void onClickThree() {
        // Same steps as onClickOne, for slot 3.
        if (remindSettings.isClockEnabled(3)) {
            String time = timeText3.getText().toString();
            String saveTime = remind3.toStorageTime(time);
            String saveString = remindSettings.getClockTime(3, saveTime);
            long next = DateUtils.getNextTimeMillis(saveString);
            reminderScheduler.scheduleAlarm(3, next);
        }
        showTimePicker(remind3, 3);
    }

    public void onClickTwo() {
        // Same steps as onClickOne, for slot 2.
        if (remindSettings.isClockEnabled(2)) {
            String time = timeText2.getText().toString();
            String saveTime = remind2.toStorageTime(time);
            String saveString = remindSettings.getClockTime(2, saveTime);
            long next = DateUtils.getNextTimeMillis(saveString);
            reminderScheduler.scheduleAlarm(2, next);
        }
        showTimePicker(remind2, 2);
    }

    public void showTimePicker(RemindItem item, int index) {
        TimePicker.Builder timePickerBuilder = new TimePicker.Builder()
                .setIs24Hour(is24Hour)
                .setOnTimeSetListener(new TimePicker.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        // The RemindItem passed in is changed in place, so the matching remind
                        // field and the entry in reminds see the new time at once.
                        item.hour = hour;
                        item.minute = minute;
                        item.time = item.formatTime();
                        String amOrPm;
                        // Only indices 1 to 3 update a text and a switch; the saving and
                        // scheduling below run for any index.
                        switch (index) {
                            case 1:
                                if (is24Hour) {
                                    timeText1.setText(item.time);
                                } else {
                                    // The suffix follows the picked hour, e.g. hour 12 gives " PM"
                                    // and hour 11 gives " AM".
                                    amOrPm = hour >= 12 ? " PM" : " AM";
                                    timeText1.setText(item.getTwelveHourTime() + amOrPm);
                                }
                                switch1.setChecked(true);
                                break;
                            case 2:
                                if (is24Hour) {
                                    timeText2.setText(item.time);
                                } else {
                                    amOrPm = hour >= 12 ? " PM" : " AM";
                                    timeText2.setText(item.getTwelveHourTime() + amOrPm);
                                }
                                switch2.setChecked(true);
                                break;
                            case 3:
                                if (is24Hour) {
                                    timeText3.setText(item.time);
                                } else {
                                    amOrPm = hour >= 12 ? " PM" : " AM";
                                    timeText3.setText(item.getTwelveHourTime() + amOrPm);
                                }
                                switch3.setChecked(true);
                                break;
                        }
                        Logger.logDebug("WeightRemindActivity", "selectTime--get12HourTime:" + item.getTwelveHourTime());
                        // The slot is saved as enabled, matching the switch just turned on, and
                        // its alarm is scheduled at the millisecond value getNextTimeMillis
                        // derives from item.time.
                        remindSettings.saveClock(index, item.time, true);
                        long next = DateUtils.getNextTimeMillis(item.time);
                        reminderScheduler.scheduleAlarm(index, next);
                    }
                });
        // The picker is preset to the stored time when there is one, e.g. "07:30" splits into hour
        // 7 and minute 30. With no stored time, no hour or minute is set.
        switch (index) {
            case 1:
                if (item.time != null) {
                    String[] a = item.time.split(":");
                    timePickerBuilder.setHour(Integer.parseInt(a[0])).setMinute(Integer.parseInt(a[1]));
                }
                break;
            case 2:
                if (item.time != null) {
                    String[] a = item.time.split(":");
                    timePickerBuilder.setHour(Integer.parseInt(a[0])).setMinute(Integer.parseInt(a[1]));
                }
                break;
            case 3:
                if (item.time != null) {
                    String[] a = item.time.split(":");
                    timePickerBuilder.setHour(Integer.parseInt(a[0])).setMinute(Integer.parseInt(a[1]));
                }
                break;
        }

        // Theme colour and context are set last, then the picker is built and shown.
        timePickerBuilder.setThemeColor(getThemeColor())
                .setContext(this)
                .build()
                .show();
    }

    @Override
    protected void initTheme() {
        // The title bar's elements get white through applyThemeColor while its background and the
        // three switches take the theme colour.
        titleBar.applyThemeColor(Color.WHITE);
        titleBar.setBackgroundColor(getThemeColor());
        switch1.setThemeColor(getThemeColor());
        switch2.setThemeColor(getThemeColor());
        switch3.setThemeColor(getThemeColor());
    }

    @Override
    public void onCheckChanged(boolean isChecked) {

    }

    @Override
    public void onTargetCheckChanged(int checkTarget, boolean isChecked) {
        // The new on/off state is saved first, whichever way the switch moved.
        remindSettings.saveClockStatus(checkTarget, isChecked);
        if (isChecked) {
            // Any target other than 1 or 2 opens slot 3's picker.
            if (checkTarget == 1) {
                showTimePicker(remind1, 1);
            } else if (checkTarget == 2) {
                showTimePicker(remind2, 2);
            } else {
                showTimePicker(remind3, 3);
            }
            // Besides opening the picker, the alarm is scheduled right away from the time already
            // shown, so the slot has an alarm even if no new time is picked.
            String time = timeTexts[checkTarget - 1].getText().toString();
            time = remindSettings.getClockTime(checkTarget, time);
            String storageTime = remind1.toStorageTime(time);
            Logger.logDebug("WeightRemindActivity", "onChangeState--time:" + storageTime);
            reminderScheduler.scheduleAlarm(checkTarget, DateUtils.getNextTimeMillis(storageTime));
        } else {
            // Turning a switch off only cancels that slot's alarm, and no picker is shown.
            reminderScheduler.cancelAlarm(checkTarget);
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.titleBar);
        timeText1 = findViewById(R.id.showTimeTv1);
        timeText2 = findViewById(R.id.showTimeTv2);
        timeText3 = findViewById(R.id.showTimeTv3);
        switch1 = findViewById(R.id.switchButton1);
        switch2 = findViewById(R.id.switchButton2);
        switch3 = findViewById(R.id.switchButton3);
        // Each row's click area calls the onClick method for its own slot.
        findViewById(R.id.onClickOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOne();
            }
        });
        findViewById(R.id.onClickTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTwo();
            }
        });
        findViewById(R.id.onClickThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickThree();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog may be built but never shown. Dismissing it before super.onDestroy keeps its
        // window from outliving the activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored clocks are reloaded each time the page comes back to the foreground, such as
        // after a return from the settings page the dialog opens.
        remindSettings.loadClocks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_weigh_remind_activity;
    }

    @Override
    public void showItems(List<RemindItem> itemList) {
        // Needs at least three items: entries 0 to 2 fill slots 1 to 3.
        bindRemind(timeText1, switch1, itemList.get(0));
        bindRemind(timeText2, switch2, itemList.get(1));
        bindRemind(timeText3, switch3, itemList.get(2));
        reminds = itemList;
    }

    @Override
    protected void initData() {
        Analytics.logEvent(this, "weigh_remind");
        // is24Hour must be set before loadClocks below, because bindRemind formats the shown times
        // with it.
        is24Hour = DateFormat.is24HourFormat(getContext());
        titleBar.setCaption(getContext().getResources().getString(R.string.SystemViewController_remind), 0);
        reminderScheduler = AlarmScheduler.getInstance(this);
        // Target ids 1 to 3 come back as checkTarget in onTargetCheckChanged and are used as the
        // ClockSettings and alarm slot numbers.
        switch1.setTargetId(1);
        switch2.setTargetId(2);
        switch3.setTargetId(3);
        switch1.setChangeListener(this);
        switch2.setChangeListener(this);
        switch3.setChangeListener(this);
        timeTexts = new TextView[]{timeText1, timeText2, timeText3};
        remindSettings.setView(this);
        remindSettings.loadClocks();
        // These are read right after loadClocks, so showItems must have filled reminds by then;
        // the initial empty list would throw on get(0).
        remind1 = reminds.get(0);
        remind2 = reminds.get(1);
        remind3 = reminds.get(2);

        TextDialog.TextDialogBuilder builder = new TextDialog.TextDialogBuilder();
        builder.setMessageResId(R.string.need_notify_enable);
        builder.setButtons(R.string.cancel, R.string.sure).setActivity(this);
        builder.setButtonListener(new DfuDialog.ButtonListener() {
            @Override
            public void onButtonClick(int index) {
                // Button 0 closes the page, and any other button opens this app's settings page.
                if (index == 0) {
                    finish();
                } else {
                    openAppSettings();
                }
            }
        });
        permissionDialog = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // The empty-text notification and the dialog are shown only when notifications are turned
        // off for the app.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            if (permissionDialog != null) {
                new AppNotifier(this).showNotification("", "", "");
                permissionDialog.show();
            }
        }
    }


}
