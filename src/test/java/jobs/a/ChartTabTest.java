/*
 * Checks that the chart tab first shows the current user's latest weighing and switches indicator
 * when an icon is tapped. The tab is hosted in a bare FragmentActivity.
 */
package jobs.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import app.devicesync2.MeasuredDataRepository;
import app.listener.ChartFragment;
import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;
import scale.model.MeasureRecord;

import static org.junit.Assert.assertEquals;

/** The main screen's chart tab charts the stored user's weighings, its icons picking the indicator. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTabTest extends JobTest {

    @Test
    public void chartTabChartsTheChosenIndicator() {
        UserModel user = new UserModel();
        user.userId = 41L;
        UserSession.INSTANCE.setCurrentUser(user);
        // The weight unit setting under which the assertion below expects the value with a "kg"
        // suffix.
        PreferenceStore.DefaultPreferences.put("unit_weight", 1, 0L, 1);
        MeasureRecord older = new MeasureRecord();
        older.setUserId(41L);
        older.setTimeStamp(1_600_000_000_000L);
        older.setWeight(70.2f);
        MeasureRecord latest = new MeasureRecord();
        latest.setUserId(41L);
        latest.setTimeStamp(1_700_000_000_000L);
        latest.setWeight(68.4f);
        latest.setBmi(22.3f);
        // The later timestamp makes latest, not older, the record whose value is shown first.
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(older, latest));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChartFragment tab = new ChartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Gives the tab's loading of stored records time to post back to the main thread before it
        // is drawn.
        idle(100);
        draw(tab.getView());

        TextView value = tab.getView().findViewById(R.id.valueTv);
        // 68.4 is shown with two decimals and the unit appended.
        assertEquals("68.40kg", value.getText().toString());
        RecyclerView icons = tab.getView().findViewById(R.id.indexImageRly);
        // Position 1 of the icon row picks BMI, as the "22.3" asserted next shows.
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        draw(tab.getView());
        assertEquals("22.3", value.getText().toString());
        // The chosen icon is underlined in a colour that shows.
        View line = tab.getView().findViewById(R.id.bottomLineView);
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        // Samples a pixel a quarter of the way across the line's bottom row; alpha 255 means fully
        // opaque.
        assertEquals(255, Color.alpha(drawn.getPixel(line.getWidth() / 4, line.getHeight() - 1)));
    }
}
