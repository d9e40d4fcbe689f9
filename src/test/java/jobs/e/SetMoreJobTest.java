package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.calnoto.foreign.other.widget.switchbutton.SwitchButton;
import com.calnoto.foreign.wrist.ui.activity.ErosSetMoreActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.ble.WristService;
import broadcast.LocalBroadcast;
import jobs.JobTest;
import jobs.SignedIn;
import prefs.PreferenceHelper;

/** More settings: the stored switches are shown; a tap stores and sends one; the band's no takes it back. */
public class SetMoreJobTest extends JobTest {

    @Test
    public void tappingAntiLossSendsItAndTheBandsRefusalRevertsIt() {
        SignedIn.account(44L, 1);
        SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        PreferenceHelper.getInstance().getEditor().putBoolean("key_set_find_phone", true).commit();
        ErosSetMoreActivity screen = open(ErosSetMoreActivity.Companion.createIntent(app));
        SwitchButton antiLoss = screen.findViewById(R.id.anti_loss_switch);
        SwitchButton findPhone = screen.findViewById(R.id.find_phone_switch);
        assertTrue(findPhone.isChecked());
        assertFalse(antiLoss.isChecked());

        antiLoss.onTouch(antiLoss, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        antiLoss.onTouch(antiLoss, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(prefs.getBoolean("key_set_anti_lost_reminder", false));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals(2011, sent.getIntExtra("extra_wrist_cmd_type", 0));
        assertTrue(sent.getBooleanExtra("extra_cur_set_enable", false));

        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_cmd_state")
                .putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", false)
                .putExtra("extra_wrist_cmd_type", 2011));
        idle(200);
        assertFalse(prefs.getBoolean("key_set_anti_lost_reminder", true));
        assertFalse(antiLoss.isChecked());
        assertTrue(prefs.getBoolean("key_set_find_phone", false));
    }
}
