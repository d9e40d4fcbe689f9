/*
 * Drives whole weighing flows against a bound scale through the Server helpers. connect has the
 * measuring tab find and connect the scale and returns its GATT, onto which Server.notify pushes
 * frames built by Server.weighing or CommandBuilder. After each step the tests idle so the app's
 * callbacks, storage and upload can run, then check the tab's current report, the local database
 * and the server's stored measurements. The cases cover a far-off weight prompt, two weighings in
 * a row, a difference shown in pounds, and stored records assigned through a dialog.
 */
package jobs.c;


import org.junit.Test;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.widget.dialog.StorageDataDispatchDialog;
import com.dravanex.calnoto.R;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.click.EighthMeasureFragment;
import app.compare.CompareBeehiveAdapter;
import app.devicesync2.MeasuredDataRepository;
import app.user2.UserSession;
import jobs.JobTest;
import protocol.CommandBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Weighing on a bound Bluetooth scale: its frames, through the app's GATT callback, decoded, the measurement kept, uploaded and shown in the measuring tab. */
public class ScaleMeasureJobTest extends JobTest {

    private static final String MAC = "C4:7F:11:22:33:44";

    /**
     * The idles separate discovery from connection, so the tab has handled the found scale before
     * the GATT connects.
     */
    private static BluetoothGatt connect(EighthMeasureFragment tab, int category) {
        Server.scaleFound(tab, MAC, category);
        idle(500);
        BluetoothGatt gatt = Server.scaleConnected(MAC);
        idle(300);
        return gatt;
    }

    @Test
    public void scaleFramesBecomeAMeasurementKeptUploadedAndShown() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("scale@example.com", MAC);
        // weighing takes tenths of a kilogram: 730 gives the 73.0 kg checked below.
        Server.notify(connect(tab, 1), Server.weighing(730));
        idle(1500);

        assertNotNull(tab.getCurReportData());
        assertEquals(73.0f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        assertTrue(tab.getCurReportData().getMd().getBodyfat() > 0);
        long userId = UserSession.INSTANCE.currentUser().getUserId();
        assertTrue(MeasuredDataRepository.INSTANCE.getMeasuredDataDao().loadAll().stream()
                .anyMatch(r -> r.getUserId() == userId && Math.abs(r.getWeight() - 73.0f) < 0.01f));
        assertTrue(server.measurements("scale@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 73.0f) < 0.01f));
        // The tab shows pounds: 73.0 kg × 2.20462 ≈ 160.94, shown as 160.9.
        assertTrue(tab.curWeightTv.getText().toString(), tab.curWeightTv.getText().toString().contains("160.9"));

        // The report grid shows the weighing's BMI, body fat, water and BMR.
        RecyclerView grid = tab.indicatorRly;
        // An exact 720 × 2200 pass lays out enough cells for all four values; only children that
        // are laid out are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2200);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.hexagonal_value_text)).getText().toString());
        }
        // containsAll ignores order; the shown list is the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("25.3", "23.5%", "55.9%", "1577kcal")));

        // Tapping an indicator cell opens its report in a popup.
        ((CompareBeehiveAdapter) grid.getAdapter()).getClickListener().onItemClick(tab.curWeightTv, 0, tab.getCurReportData().items.get(0));
        // The popup is found through the shadow application's newest popup window.
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aWeightFarFromTheShownOneAsksWhetherItIsYou() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("you@example.com", MAC);
        BluetoothGatt gatt = connect(tab, 1);
        // The first weighing sets the tab at 72.5 kg; the second, 80.3 kg, is 7.8 kg away.
        Server.notify(gatt, Server.weighing(725));
        idle(1500);
        Server.notify(gatt, Server.weighing(803));
        idle(1500);

        // 80.3 kg is more than 3 kg from the 72.5 kg the tab shows: the prompt asks before saving.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.weight_too_much), ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        // While the prompt is open, nothing has replaced the shown weighing.
        assertEquals(72.5f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        ((LinearLayout) prompt.findViewById(R.id.dialog_btn_bar)).getChildAt(1).performClick();
        // After the second button in the bar is tapped, the 80.3 kg weighing is kept, shown and
        // uploaded.
        idle(1500);
        assertEquals(80.3f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        assertTrue(server.measurements("you@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 80.3f) < 0.01f));
    }

    @Test
    public void twoWeighingsInARowAreBothTakenOnTheTab() {
        // Bluetooth must be on for the tab's own scan to run.
        Server.bluetoothOn();
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("again@example.com", MAC);
        for (int tenths : new int[]{725, 731}) {
            // The tab's own scan finds the scale and connects; after the weighing the scale lets go and the tab scans again.
            Server.advertises(MAC);
            idle(500);
            // Advances the main looper clock by 150 ms, so work posted with a delay runs before
            // the connection.
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            idle(300);
            BluetoothGatt gatt = Server.scaleConnected(MAC);
            idle(300);
            Server.notify(gatt, Server.weighing(tenths));
            idle(1500);
            // The disconnect is delivered through the GATT's registered callback, which is what
            // lets the tab scan again for the next round.
            Shadows.shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
        assertEquals(73.1f, tab.getCurReportData().getMd().getWeight(), 0.01f);
        // Both rounds are uploaded, and the tab keeps the later one, 73.1 kg.
        assertEquals(2, server.measurements("again@example.com").size());
    }

    @Test
    public void inPoundsTheDifferenceFromTheEarlierWeighingIsInPounds() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("pounds@example.com", MAC);
        // Two days ago this user weighed 60.46 kg on this phone; the app shows pounds, its default unit.
        MeasuredDataModel earlier = CompareReportJobTest.weighing(DateUtils.dateToString(DateUtils.addDays(new Date(), -2)), 60.46f, 18.0f);
        earlier.setUserId(UserSession.INSTANCE.currentUser().getUserId());
        // Saved straight to the repository, so the earlier weighing exists only on this phone.
        MeasuredDataRepository.INSTANCE.saveAll(Collections.singletonList(earlier.toRecord()));

        Server.notify(connect(tab, 1), Server.weighing(712));
        idle(1500);
        TextView difference = tab.getView().findViewById(R.id.weightValueTv);
        // Worked: 71.2 − 60.46 = 10.74 kg, × 2.20462 ≈ 23.68 lb, shown as +23.7.
        assertEquals("+23.7", difference.getText().toString().trim());
    }

    @Test
    public void storedRecordsOfNoKnownWeightAreDispatchedThroughTheDialog() {
        EighthMeasureFragment tab = Server.signUpBindAndOpenTab("stored@example.com", MAC);
        // One stored record: an hour ago (seconds since 2000, low byte first), 72.50 kg, both impedances.
        long t = System.currentTimeMillis() / 1000 - 946656000L - 3600;
        // The timestamp is split into four bytes with shifts of 0, 8, 16 and 24, each masked to
        // 0xFF; 0x1C52 is 7250 hundredths, the 72.50 kg the server is checked for.
        Server.notify(connect(tab, 100), CommandBuilder.buildCommand(0x23, 0, 1, 1,
                (int) (t & 0xFF), (int) (t >> 8 & 0xFF), (int) (t >> 16 & 0xFF), (int) (t >> 24 & 0xFF),
                0x1C, 0x52, 0x01, 0xF4, 0x01, 0xC2));
        idle(800);

        // No earlier weighing is near it, so the dialog asks whose it is: the one record starts ticked, the user is tapped.
        StorageDataDispatchDialog dialog = (StorageDataDispatchDialog) ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.usersLv);
        // Tapping the first user's name assigns the ticked record to that user.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.userNameTv).performClick();
        idle(1500);

        // The record assigned through the dialog is uploaded like a live weighing.
        assertTrue(server.measurements("stored@example.com").stream()
                .anyMatch(m -> Math.abs(m.get("weight").getAsFloat() - 72.5f) < 0.01f));
    }
}
