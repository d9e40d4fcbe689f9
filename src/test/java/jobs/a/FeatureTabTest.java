/*
 * Seeds the wrist data store with two daily records for a signed-in account, attaches the wrist
 * feature fragment to a bare Robolectric activity, and checks what its four list rows show. The
 * fragment's root view is itself the RecyclerView, which is measured and laid out by hand so that
 * view holders exist for text() to read. The summary row shows the values of the record with the
 * larger day_time_stamp.
 */
package jobs.a;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.calnoto.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.wrist.model.OnWristBandListResponse.WristbandItem;
import app.wrist.repository.WristDataRepository;
import feature.FeatureFragment;
import jobs.JobTest;
import jobs.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's wrist tab, the band home: the latest day's step summary, the heart and sleep cards, the band card. */
public class FeatureTabTest extends JobTest {

    @Test
    public void wristTabShowsTheSummaryAndTheCards() {
        SignedIn.account(43L, 1);
        Gson gson = new Gson();
        ArrayList<WristbandItem> days = new ArrayList<>();
        // The first record has no heart-rate fields. Its calories and distance differ from the
        // second record's, so row 0 can only match one of the two days.
        days.add(gson.fromJson("{\"id\":1,\"b_user_id\":43,\"day_time_stamp\":1699900000,\"walk_step\":1200,\"burn_calories\":40,\"distance\":1000}", WristbandItem.class));
        days.add(gson.fromJson("{\"id\":2,\"b_user_id\":43,\"day_time_stamp\":1700000000,\"walk_step\":4321,\"burn_calories\":150,\"distance\":3000,"
                + "\"current_heart_rate\":72,\"average_heart_rate\":70}", WristbandItem.class));
        // The records are stored before the fragment is added, because the rows are read right
        // after commitNow without any idling.
        WristDataRepository.INSTANCE.insertNewWristData("43", days);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeatureFragment tab = new FeatureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = (RecyclerView) tab.getView();
        list.measure(0, 0);
        // Without a layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 4000);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("150", text(list, 0, R.id.item_calorie_tv));
        // The stored distance of 3000 is shown as "3.0": divided by 1000 and given one decimal.
        assertEquals("3.0", text(list, 0, R.id.item_distance_tv));
        assertEquals(app.getString(R.string.heartRate), text(list, 1, R.id.item_desc_tv));
        assertTrue(text(list, 1, R.id.item_content_tv).startsWith("72"));
        // Row 2 shows the no-data text, since neither stored record carries sleep fields.
        assertEquals(app.getString(R.string.no_data_for_now), text(list, 2, R.id.item_content_tv));
        // No band was bound in this test, so the band row reports none.
        assertEquals(app.getString(R.string.noBindDevice), text(list, 3, R.id.item_state_tv));
    }

    /**
     * Reads a TextView inside a bound row. It throws if that row was not laid out, because the
     * view holder lookup then returns null.
     */
    private static String text(RecyclerView list, int row, int id) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
