/*
 * Signs in and opens the sync guide. It lays the window out at a fixed 1080x1920 so the
 * RecyclerView creates its rows, then checks that there are four items. The third row must start
 * the health-connect screen. The guide button must start the main activity with the login extra
 * and a cleared new task.
 */
package jobs.a;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.HealthConnectActivity;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sync guide after sign-in (as login and register open it): health apps listed, the button goes to main. */
public class SyncGuideTest extends JobTest {

    @Test
    public void guideListsHealthAppsAndLeavesForMain() throws Exception {
        SignIn.signedIn(server, "gus@example.com");
        ErosSyncMeasureGuideActivity guide = open(ErosSyncMeasureGuideActivity.COMPANION.createIntent(app));
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        View root = guide.getWindow().getDecorView();
        // Without an explicit measure and layout the list has no child views, and getChildAt(2)
        // below would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());

        list.getChildAt(2).performClick();
        assertEquals(HealthConnectActivity.class.getName(), nextStarted(2000).getComponent().getClassName());

        guide.findViewById(R.id.guideBtn).performClick();
        Intent main = nextStarted(2000);
        assertEquals(ErosMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("key_is_login", false));
        // Masking keeps only these two flags, so other flags on the intent don't affect the
        // comparison, yet both must be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
