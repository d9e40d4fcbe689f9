/*
 * Drives the heart-rate interval flow on Robolectric from a signed-in account. The interval screen
 * is built from the intent that the settings click started. Its switch and its value row each open
 * the same number picker dialog. Confirming 160 updates the row text and the last started service
 * command. A success command-state broadcast for command 2008 then makes the screen finish.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;
import com.calnoto.foreign.wrist.ui.activity.ErosNewHeartRateIntervalActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosSetMoreActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import broadcast.LocalBroadcast;
import jobs.JobTest;
import jobs.SignedIn;

/** More settings' heart range row opens the heart-rate interval list, whose maximum row opens its picker; the band's yes closes it. */
public class HeartRateIntervalJobTest extends JobTest {

    @Test
    public void rowOpensTheIntervalListThatClosesOnTheBandsYes() {
        SignedIn.account(44L, 1);
        ActivityController<ErosSetMoreActivity> moreScreen =
                Robolectric.buildActivity(ErosSetMoreActivity.class, ErosSetMoreActivity.Companion.createIntent(app)).setup();
        ErosSetMoreActivity more = moreScreen.get();
        more.findViewById(R.id.heart_range_rl).performClick();
        // The click only records a start request; the started intent is fetched, waiting up to 500
        // ms, and must name the interval screen.
        Intent next = nextStarted(500);
        assertEquals(ErosNewHeartRateIntervalActivity.class.getName(), next.getComponent().getClassName());

        // Built from that exact intent, so any extras the settings screen added are carried over.
        ActivityController<ErosNewHeartRateIntervalActivity> intervalScreen =
                Robolectric.buildActivity(ErosNewHeartRateIntervalActivity.class, next).setup();
        ErosNewHeartRateIntervalActivity screen = intervalScreen.get();
        RecyclerView list = screen.findViewById(R.id.heartRate_max_rv);
        // At least two rows must be bound, since the lookups below search the whole list for the
        // maximum row's views.
        assertTrue(list.getAdapter().getItemCount() > 1);

        // Zones on: the picker opens and OK keeps its value; a tap on the value row opens it again.
        View root = screen.getWindow().getDecorView();
        // Drawn before tapping so the views have sizes when the tap reaches them.
        draw(root);
        tap(root, list.findViewById(R.id.heartRate_max_switch));
        // getLatestDialog returns the most recent dialog, the picker the switch opened; the same
        // object is checked again after the value row tap.
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.getWindow().getDecorView(), picker.findViewById(R.id.confirmBtn));
        assertFalse(picker.isShowing());
        draw(root);
        TextView value = list.findViewById(R.id.heartRate_max_setTv);
        tap(root, value);
        assertTrue(picker.isShowing());
        ViewGroup columns = picker.findViewById(R.id.pickerContainer);
        ((NumberPicker) columns.getChildAt(0)).setCurValue(160);
        tap(picker.getWindow().getDecorView(), picker.findViewById(R.id.confirmBtn));
        // Expected text is the per-minute label, a space, then the confirmed value.
        assertEquals(app.getString(R.string.numberOfHeartbeatsPerMinute) + " 160", value.getText().toString());
        // Each change may start a service, so the queue is drained and only the last started
        // command must carry 160 as the maximum.
        Intent command = shadowOf(app).getNextStartedService();
        while (shadowOf(app).peekNextStartedService() != null) command = shadowOf(app).getNextStartedService();
        assertEquals(160, command.getIntExtra("extra_cur_heart_max", 0));

        assertFalse(screen.isFinishing());
        LocalBroadcast.getInstance(app).sendBroadcast(state(true));
        // Lets the broadcast's work run on the main looper before finishing is checked.
        idle(100);
        assertTrue(screen.isFinishing());
        // Destroyed so their receivers leave the shared broadcast manager.
        intervalScreen.destroy();
        moreScreen.destroy();
    }

    /**
     * Builds a command-state broadcast of type 2 for command 2008 with the given success flag;
     * only true is passed here.
     */
    private static Intent state(boolean ok) {
        return new Intent("action_cmd_state").putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", ok).putExtra("extra_wrist_cmd_type", 2008);
    }
}
