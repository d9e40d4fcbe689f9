package jobs.b;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.view.activity.ErosPrivacyPolicyActivity;
import com.calnoto.foreign.user.view.adapter.MineAdapter;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import jobs.JobTest;

/**
 * The Mine list's header row (MineAdapter): help opens the help centre, the gear opens settings.
 * The tab (app.mine.MineFragment) does not host this list yet, so the row is built as the list would.
 */
public class MineRowsJobTest extends JobTest {

    private View header() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineAdapter adapter = new MineAdapter(host, 0xff00aaff);
        return adapter.onCreateViewHolder(new FrameLayout(host), 0).itemView;
    }

    @Test
    public void helpOpensTheHelpCentre() {
        header().findViewById(R.id.questionLly).performClick();
        // Butter Knife's debounce re-enables clicks from the main queue; let it run.
        idle(50);

        Intent next = nextStarted(1000);
        assertEquals(ErosPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("url_type", -1));
    }

    @Test
    public void gearOpensSettings() {
        header().findViewById(R.id.setLly).performClick();
        // Butter Knife's debounce re-enables clicks from the main queue; let it run.
        idle(50);

        Intent next = nextStarted(1000);
        assertEquals(ErosNewSystemActivity.class.getName(), next.getComponent().getClassName());
    }
}
