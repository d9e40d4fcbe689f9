package jobs.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosNewAlarmClockActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosSetAlarmClockActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jobs.JobTest;
import jobs.c.Server;

/**
 * An alarm added in the list and set to Monday and Wednesday goes to the band with those days once
 * saved; switched off in the list, it keeps its days on the band and stays off when the list opens again.
 */
public class SetAlarmClockJobTest extends JobTest {

    @Test
    public void anAlarmKeepsItsDaysAndItsOffState() {
        Server.signUp("alarms@example.com");
        StandInBand band = new StandInBand(app, "C0:11:22:33:44:66", 0);
        band.bindOnTheBindScreen(server, "0001");
        ActivityController<ErosNewAlarmClockActivity> list = null;
        try {
            assertTrue("band connected", band.runUntil(() -> band.got(0x02, 0x01), 5000));
            list = Robolectric.buildActivity(ErosNewAlarmClockActivity.class,
                    ErosNewAlarmClockActivity.Companion.createIntent(app)).setup();
            RecyclerView rows = list.get().findViewById(R.id.recyclerView);
            row(rows, 1).performClick(); // the add row: an alarm at 08:00, off, every day
            row(rows, 1).performClick(); // the alarm: opened for editing
            Intent edit = nextStarted(1000);
            ActivityController<ErosSetAlarmClockActivity> editing =
                    Robolectric.buildActivity(ErosSetAlarmClockActivity.class, edit).setup();
            for (int day : new int[]{R.id.tog_btn_sunday, R.id.tog_btn_tuesday, R.id.tog_btn_thursday,
                    R.id.tog_btn_friday, R.id.tog_btn_saturday}) {
                editing.get().findViewById(day).performClick();
            }
            editing.get().findViewById(R.id.saveBtn).performClick();
            assertTrue("the band said yes", band.runUntil(() -> editing.get().isFinishing(), 2000));
            // Slot 1 at 08:00: Monday (bit 1) and Wednesday (bit 3), and the enable bit.
            assertArrayEquals(bytes(3, 2, 1, 0x55, 0, 8, 0, 11, 0), band.last(3, 2));
            assertEquals(Activity.RESULT_OK, shadowOf(editing.get()).getResultCode());
            shadowOf(list.get()).receiveResult(edit, Activity.RESULT_OK, shadowOf(editing.get()).getResultIntent());
            editing.destroy();

            // Switched off in the list: the same days, without the enable bit.
            SwitchButton on = row(rows, 1).findViewById(R.id.switchButton);
            long t = SystemClock.uptimeMillis();
            on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
            on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0));
            band.run(300);
            assertArrayEquals(bytes(3, 2, 1, 0x55, 0, 8, 0, 10, 0), band.last(3, 2));
            list.destroy();

            list = Robolectric.buildActivity(ErosNewAlarmClockActivity.class,
                    ErosNewAlarmClockActivity.Companion.createIntent(app)).setup();
            View alarm = row(list.get().findViewById(R.id.recyclerView), 1);
            assertFalse(((SwitchButton) alarm.findViewById(R.id.switchButton)).isChecked());
            assertEquals(app.getString(R.string.HistoryViewController_calendar_Mon) + " "
                            + app.getString(R.string.HistoryViewController_calendar_Wed) + " ",
                    ((TextView) alarm.findViewById(R.id.desc)).getText().toString());
        } finally {
            if (list != null) {
                list.destroy();
            }
            band.close();
        }
    }

    /** A row of the list, after a layout that binds every row. */
    static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
