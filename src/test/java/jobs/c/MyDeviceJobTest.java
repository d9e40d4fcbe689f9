/*
 * Tests the device list screen with scales bound in two ways: directly through BleCase for a
 * signed-in account, and through the test server with the second scale made current. Each test
 * opens the screen, idles, then forces a measure and layout on the RecyclerView, because row
 * holders only exist once they are bound. check reaches through the list controller's holder to
 * the device holder's check-mark image. The second test deletes the current row through the swipe
 * menu and the confirm dialog, then lays the list out again before reading the row that is left.
 */
package jobs.c;

import jobs.SignedIn;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.measure.view.view.ErosMyDeviceActivity;
import com.calnoto.foreign.other.widget.itemview.SwipeItemView;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.list.ItemListController;
import ble.BleCase;
import prefs.PreferenceStore;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;

/** "My devices" (from the measuring tab's device icon): lists the scales bound to the account. */
public class MyDeviceJobTest extends JobTest {

    @Test
    public void listsTheBoundScaleUnderItsAlias() {
        // Uses the same user id, 51, as scale.userId below, so the bound scale belongs to the
        // signed-in account.
        SignedIn.account(51L, 0);
        TorraVelDeviceModel scale = new TorraVelDeviceModel();
        scale.mac = "AA:BB:CC:DD:EE:01";
        scale.scaleName = "QN-Scale";
        scale.internalModel = "0000";
        scale.scaleType = 0;
        scale.alias = "Bathroom";
        scale.userId = 51L;
        new BleCase().bindDevice(scale, false);

        ErosMyDeviceActivity screen = open(ErosMyDeviceActivity.Companion.newBasicIntent(app));
        idle(500);

        // modelList is read directly, so the screen's data is checked apart from what the adapter
        // binds.
        assertEquals(1, screen.modelList.size());
        assertEquals(scale.mac, screen.modelList.get(0).mac);
        RecyclerView list = screen.findViewById(R.id.device_rv);
        // Without a measure and layout pass no rows are bound here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Two scales, the second the current one, deleted: the check mark moves to the one left. */
    @Test
    public void deletingTheCurrentScaleMarksTheOneLeft() {
        Server.signUp("two-scales@example.com");
        Server.bindScale("AA:BB:CC:DD:EE:01");
        Server.bindScale("AA:BB:CC:DD:EE:02");
        // Marks the second scale as current before the screen opens, so the list draws its check
        // mark on row 1.
        PreferenceStore.INSTANCE.putString("current_device", "AA:BB:CC:DD:EE:02", 0L, 1);
        ErosMyDeviceActivity screen = open(ErosMyDeviceActivity.Companion.newBasicIntent(app));
        idle(500);
        RecyclerView list = screen.findViewById(R.id.device_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 is not the current scale, so its check mark is hidden.
        assertEquals(View.GONE, check(list, 0).getVisibility());

        // Position 1 holds the current scale; its swipe menu action brings up the confirm dialog.
        screen.onSlideMenuClick((SwipeItemView) list.findViewHolderForAdapterPosition(1).itemView, 1);
        // The confirm button is found by its text inside the newest dialog's window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.sure)).performClick();
        idle(1000);
        // A second layout rebinds the row left at position 0 after the removal, so its check mark
        // reflects the new current scale.
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, check(list, 0).getVisibility());
    }

    /** The check mark of the row at this position. */
    private static View check(RecyclerView list, int position) {
        // The adapter's holder is an ItemListController.ItemViewHolder wrapping the device holder,
        // hence the two casts; a position that has not been laid out returns null and fails here.
        return ((ErosMyDeviceActivity.DeviceViewHolder) ((ItemListController.ItemViewHolder<?>)
                list.findViewHolderForAdapterPosition(position)).getItemHolder()).getChooseImage();
    }
}
