/*
 * Before each test, user 7 gets stored band info with firmware 12, a bound band device row and an
 * enabled Bluetooth adapter. Each test opens the settings screen through its intent factory, whose
 * boolean says whether the band is connected. It then lays out the list to reach the clickable
 * root of the row at position 1. Connected, a click there starts the sedentary screen.
 * Disconnected, it starts nothing and shows the unconnected-device toast. The after-method
 * destroys whichever controller was opened.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSettingActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosSetSedentaryActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.WristInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.user2.UserSession;
import app.wrist.model.BodyItem;
import app.wrist.model.HeadItem;
import app.wrist.repository.WristBandInfoRepository;
import database.DbHelper;
import jobs.JobTest;
import scale.model.BodyRecord;

/** The band settings list: header, the eight settings and the unbind row; a row opens its screen only while connected. */
public class BraceletSettingJobTest extends JobTest {

    @Before
    public void boundBand() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        WristInfo info = new WristInfo();
        info.setFirmwareVersion(12);
        // The band info is saved under the same id, 7, as the current user and the device row.
        WristBandInfoRepository.INSTANCE.saveWristInfo(7L, info);
        BodyRecord band = new BodyRecord();
        band.setMac("C1:22:33:44:55:66");
        band.setUserId(7L);
        band.setDeviceType(1);
        band.setUploadStatus(0);
        band.setInternalModel("0001");
        DbHelper.INSTANCE.getDaoSession().getTorraVelDeviceDao().insert(band);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void listsTheSettingsAndOpensTheSedentaryScreen() {
        ErosBraceletSettingActivity screen = openSettings(true);
        RecyclerView list = screen.findViewById(R.id.bracelet_setting_rv);
        List<Object> rows = ReflectionHelpers.getField(list.getAdapter(), "list");

        // There are ten rows: the header at 0, the eight setting rows at 1 to 8, and at 9 the
        // unbind entry, which is held as a plain string rather than an item object.
        assertEquals(10, rows.size());
        assertEquals("Fit-Band", ((HeadItem) rows.get(0)).getDeviceName());
        assertEquals(R.string.wristbandSetSedentaryReminder, ((BodyItem) rows.get(1)).getTitleRes());
        assertEquals(app.getString(R.string.wristbandCancelBind), rows.get(9));

        sedentaryRow(list).performClick();
        // Reads the intent of the activity the click started and checks that its target is the
        // sedentary screen.
        Intent next = nextStarted(500);
        assertEquals(ErosSetSedentaryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowWhileDisconnectedOnlySaysSo() {
        ErosBraceletSettingActivity screen = openSettings(false);
        RecyclerView list = screen.findViewById(R.id.bracelet_setting_rv);

        sedentaryRow(list).performClick();
        // Disconnected, the same click starts no activity, and the only effect is the toast text.
        assertNull(nextStarted(200));
        assertEquals(app.getString(R.string.unconnectedDevice), ShadowToast.getTextOfLatestToast());
    }

    private ActivityController<ErosBraceletSettingActivity> controller;

    /** Opens the settings list, kept so its refresh receiver leaves the shared broadcast manager after the test. */
    private ErosBraceletSettingActivity openSettings(boolean connected) {
        controller = Robolectric.buildActivity(ErosBraceletSettingActivity.class,
                ErosBraceletSettingActivity.Companion.newIntent(app, connected)).setup();
        return controller.get();
    }

    @After
    public void closeSettings() {
        // The controller is still null if a test fails before it opens the settings screen, so the
        // check avoids a second error in cleanup.
        if (controller != null) controller.destroy();
    }

    private static View sedentaryRow(RecyclerView list) {
        // The list is measured and laid out at a fixed 1080 by 4000 pixels so the holder for
        // position 1 exists; RecyclerView has no view holders before a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root);
        // Requiring a click listener first makes a missing handler fail here rather than as a
        // click that does nothing.
        assertTrue(row.hasOnClickListeners());
        return row;
    }
}
