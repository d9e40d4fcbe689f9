package jobs.c;

import com.calnoto.foreign.measure.view.activity.ErosLocationDescActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertTrue;

/** The location permission explanation: its only button closes it. */
public class LocationDescJobTest extends JobTest {

    @Test
    public void closeButtonClosesTheExplanation() {
        // The global dialog opens it through its launcher.
        ErosLocationDescActivity screen = open(ErosLocationDescActivity.Launcher.getLauncher().buildIntent(app));
        screen.findViewById(R.id.closeBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
