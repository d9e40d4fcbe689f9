package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.wrist.ui.activity.ErosNewHeartRateIntervalActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosSetMoreActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import broadcast.LocalBroadcast;
import jobs.JobTest;
import jobs.SignedIn;

/** More settings' heart range row opens the heart-rate interval list; the band's yes closes it. */
public class HeartRateIntervalJobTest extends JobTest {

    @Test
    public void rowOpensTheIntervalListThatClosesOnTheBandsYes() {
        SignedIn.account(44L, 1);
        ActivityController<ErosSetMoreActivity> moreScreen =
                Robolectric.buildActivity(ErosSetMoreActivity.class, ErosSetMoreActivity.Companion.createIntent(app)).setup();
        ErosSetMoreActivity more = moreScreen.get();
        more.findViewById(R.id.heart_range_rl).performClick();
        Intent next = nextStarted(500);
        assertEquals(ErosNewHeartRateIntervalActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ErosNewHeartRateIntervalActivity> intervalScreen =
                Robolectric.buildActivity(ErosNewHeartRateIntervalActivity.class, next).setup();
        ErosNewHeartRateIntervalActivity screen = intervalScreen.get();
        RecyclerView list = screen.findViewById(R.id.heartRate_max_rv);
        assertTrue(list.getAdapter().getItemCount() > 1);

        assertFalse(screen.isFinishing());
        LocalBroadcast.getInstance(app).sendBroadcast(state(true));
        idle(100);
        assertTrue(screen.isFinishing());
        // Destroyed so their receivers leave the shared broadcast manager.
        intervalScreen.destroy();
        moreScreen.destroy();
    }

    private static Intent state(boolean ok) {
        return new Intent("action_cmd_state").putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", ok).putExtra("extra_wrist_cmd_type", 2008);
    }
}
