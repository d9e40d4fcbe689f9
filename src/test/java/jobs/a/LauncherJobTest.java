package jobs.a;

import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosFirstLanguageChooseActivity;
import com.calnoto.foreign.main.view.activity.LauncherActivity;

import org.junit.Test;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's start: LauncherActivity routes through LauncherPresenter to the next screen. */
public class LauncherJobTest extends JobTest {

    @Test
    public void firstLaunchWithNothingStoredOpensLanguageChoice() {
        open(new Intent(app, LauncherActivity.class));

        // No stored version means a first launch; no stored locale means the language screen first.
        Intent next = nextStarted(5000);
        assertNotNull(next);
        assertEquals(ErosFirstLanguageChooseActivity.class.getName(), next.getComponent().getClassName());
    }
}
